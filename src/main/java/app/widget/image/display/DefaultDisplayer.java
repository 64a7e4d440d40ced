package app.widget.image.display;

/** The plain displayer: a loaded image is shown as it is, with no animation or rounding. */
public class DefaultDisplayer {
}
