/*
 * Supplies new AacSoundFile instances and lists aac and m4a as its supported extensions.
 */
package app.audio.codec;

public class CodecProvider implements SoundFile.CodecFactory {
    @Override
    public SoundFile createSoundFile() {
        return new AacSoundFile();
    }

    @Override
    public String[] getSupportedExtensions() {
        return new String[] {"aac", "m4a"};
    }
}
