/*
 * Holds one app-wide constant, the delay before a tapped answer is saved.
 */
package app;

public class AppConstants {
    /**
     * Milliseconds between a Yes/No tap and saving the answer, so the mark shows before the next
     * question.
     */
    public static final int DELAY = 300;
}
