package com.tf.write;

/**
 * Program-wide state of Write that is not an option.
 */
public class AppState {

	/** Quit with the last window even where the program would stay alive without windows. */
	public static boolean forceExit;

	/** The config folder could not be written: the options are not saved at exit. */
	public static boolean configError;

	private AppState() {
	}

	public static void setConfigError(WriteEditor editor, boolean error) {
		configError = error;
	}
}
