package app.jalvomex.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Masks of the slideshow transitions. A mask is opaque where the next image shows through: at step
 * 0 it covers nothing and at the last step (STEPS - 1) the whole frame.
 */
public class TransitionMask {

    public static final int STEPS = 22;

    /**
     * Cells of the Dissolve transition already opened for the current image pair (1 = open).
     * CreateImageService resets it to zeros before each pair, so the cells open a few more per
     * step.
     */
    public static int[][] grid = new int[22][22];

    public enum Transition {
        /** The next image slides in from the left edge. */
        Wipe {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                canvas.drawRect(0, 0, w * progress, h, paint);
            }
        },
        /** A circle grows from the centre until it covers the corners. */
        Circle {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                float radius = (float) (Math.hypot(w, h) / 2 * progress);
                canvas.drawCircle(w / 2f, h / 2f, radius, paint);
            }
        },
        /** Cross fade: the mask's alpha rises with the step. */
        Fade {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                paint.setAlpha(Math.round(255 * progress));
                canvas.drawRect(0, 0, w, h, paint);
            }
        },
        /** A checkerboard: the dark squares grow during the first half, the light ones after. */
        Checker {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                float size = w / 8f;
                int rows = (int) Math.ceil(h / size);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < 8; col++) {
                        float part = (row + col) % 2 == 0 ? progress * 2 : progress * 2 - 1;
                        part = Math.max(0, Math.min(1, part));
                        float half = size * part / 2;
                        float cx = col * size + size / 2, cy = row * size + size / 2;
                        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
                    }
                }
            }
        },
        /** Horizontal blinds that open from the top of each slat. */
        Blinds {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                float slat = h / 8f;
                for (int i = 0; i < 8; i++) {
                    canvas.drawRect(0, i * slat, w, i * slat + slat * progress, paint);
                }
            }
        },
        /** Random blocks of the grid open until all are open. */
        Dissolve {
            @Override
            public void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells) {
                int rows = cells.length, cols = cells[0].length;
                int open = 0;
                for (int[] row : cells) {
                    for (int cell : row) open += cell;
                }
                int target = Math.round(rows * cols * progress);
                Random random = new Random();
                while (open < target) {
                    int r = random.nextInt(rows), c = random.nextInt(cols);
                    if (cells[r][c] == 0) {
                        cells[r][c] = 1;
                        open++;
                    }
                }
                float cw = (float) w / cols, ch = (float) h / rows;
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < cols; c++) {
                        if (cells[r][c] == 1) canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, paint);
                    }
                }
            }
        };

        public abstract void draw(Canvas canvas, Paint paint, int w, int h, float progress, int[][] cells);

        /** The mask of one step (0 to STEPS - 1) at w x h. */
        public Bitmap render(int w, int h, int step) {
            return mask(w, h, (float) step / (STEPS - 1), grid);
        }

        /** A mask half way through, on its own cells, for a theme's thumbnail. */
        public Bitmap preview(int w, int h) {
            return mask(w, h, 0.5f, new int[22][22]);
        }

        public Bitmap mask(int w, int h, float progress, int[][] cells) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            draw(new Canvas(bitmap), paint, w, h, Math.max(0, Math.min(1, progress)), cells);
            return bitmap;
        }
    }
}
