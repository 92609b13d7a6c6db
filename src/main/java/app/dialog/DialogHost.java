package app.dialog;

/* Marks a screen that hosts the app's no-network and rate-us dialogs (MainActivity); it declares no callbacks. */
public interface DialogHost {
}
