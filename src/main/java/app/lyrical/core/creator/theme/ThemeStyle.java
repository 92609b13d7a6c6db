package app.lyrical.core.creator.theme;

import app.jalvomex.transition.TransitionMask.Transition;

import com.jaltenor.lyricalvideo.R;

import java.util.Arrays;
import java.util.List;

/**
 * Slideshow themes. The name (toString) is the theme's frame folder and the "current_theme"
 * preference value. Shine cycles through every transition, the others use one each.
 */
public enum ThemeStyle {
    Shine(R.raw.theme_music_1, Transition.values()),
    Wipe(R.raw.theme_music_2, Transition.Wipe),
    Circle(R.raw.theme_music_3, Transition.Circle),
    Fade(R.raw.theme_music_1, Transition.Fade),
    Checker(R.raw.theme_music_2, Transition.Checker),
    Blinds(R.raw.theme_music_3, Transition.Blinds),
    Dissolve(R.raw.theme_music_1, Transition.Dissolve);

    public final int musicResId;
    public final List<Transition> transitions;

    ThemeStyle(int musicResId, Transition... transitions) {
        this.musicResId = musicResId;
        this.transitions = Arrays.asList(transitions);
    }

    public List<Transition> getTransitions() {
        return transitions;
    }

    /** Raw resource of the theme's music. */
    public int getMusicResId() {
        return musicResId;
    }
}
