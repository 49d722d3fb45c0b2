/*
 * Prints the failure and its stack trace to standard error, then shows its text in an error dialog
 * unless the environment is headless.
 */
package app.error;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Reports failures to the user: on stderr, and in a message dialog when there is a screen.
 */
public class ErrorHandler {

	private ErrorHandler() {
	}

	public static void handle(Throwable t) {
		System.err.println("Error: " + t);
		t.printStackTrace();
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(null, String.valueOf(t), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
