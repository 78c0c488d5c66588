package fenteto;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs FarmaMid the way the phone does, in MicroEmulator's Headless with its file record store under
 * a fresh user.home in target/, and presses the commands of the screen it shows.
 */
final class Telefono {

	static final File CASA = new File("target/telefono").getAbsoluteFile();

	static {
		// This runs on the first use of Telefono, before Headless starts, so the file record store
		// is written under target/telefono.
		System.setProperty("user.home", CASA.getPath());
		Locale.setDefault(Locale.ENGLISH);
	}

	private Telefono() {
	}

	/** Starts FarmaMid with no records and waits for its list. */
	static void arrancaVacio() throws Exception {
		// Removing MicroEmulator's folder drops every record store the last test left.
		borra(new File(CASA, ".microemulator"));
		arranca();
	}

	/** Starts FarmaMid over the records left by the last run and waits past the splash. */
	static void arranca() throws Exception {
		Headless.main(new String[] {"--rms", "file", "fenteto.FarmaMid"});
		esperaTitulo(Locale.getDefault().getLanguage().equals("es") ? "LISTADO DE FENTETO" : "RECORDS LIST");
	}

	/** Ends FarmaMid if a test left it running. */
	static void apaga() {
		// After EXIT the current MIDlet is no longer FarmaMid, so it is not destroyed twice.
		if (midlet().getClass().getName().equals("fenteto.FarmaMid")) {
			midlet().notifyDestroyed();
		}
	}

	/** Pauses and resumes FarmaMid, as the phone does when the window is minimized and restored. */
	static void pausaYReanuda() throws Exception {
		final Throwable[] error = new Throwable[1];
		enHilo(new Runnable() {
			public void run() {
				try {
					MIDletBridge.getMIDletAccess(midlet()).pauseApp();
					MIDletBridge.getMIDletAccess(midlet()).startApp();
				} catch (Throwable t) {
					// Errors are caught on the event thread and rethrown here, where JUnit can see
					// them.
					error[0] = t;
				}
			}
		});
		if (error[0] != null) {
			throw new AssertionError("Resume threw " + error[0], error[0]);
		}
	}

	static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	static Display display() {
		return Display.getDisplay(midlet());
	}

	static Displayable pantalla() {
		return display().getCurrent();
	}

	/** The labels of the commands on the current screen. */
	static Vector etiquetas() throws Exception {
		Vector etiquetas = new Vector();
		for (Object c : comandos(pantalla())) {
			etiquetas.addElement(((Command) c).getLabel());
		}
		return etiquetas;
	}

	/** Presses the command of that label on the current screen, on the phone's event thread. */
	static void pulsa(String etiqueta) throws Exception {
		final Displayable s = pantalla();
		Command elegido = null;
		for (Object c : comandos(s)) {
			// With no break, the last command of that label wins.
			if (((Command) c).getLabel().equals(etiqueta)) {
				elegido = (Command) c;
			}
		}
		if (elegido == null) {
			throw new AssertionError("No " + etiqueta + " on " + s.getTitle());
		}
		// The listener and the commands are private in Displayable, so reflection is used to reach
		// them.
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		final CommandListener oyente = (CommandListener) m.invoke(s);
		final Command c = elegido;
		final Throwable[] error = new Throwable[1];
		enHilo(new Runnable() {
			public void run() {
				try {
					oyente.commandAction(c, s);
				} catch (Throwable t) {
					error[0] = t;
				}
			}
		});
		if (error[0] != null) {
			throw new AssertionError(etiqueta + " threw " + error[0], error[0]);
		}
		// Waits again for the screen changes that the action queued.
		enHilo(null);
	}

	/**
	 * Types into the field of that label on the current form, or into the current text box; on a
	 * choice group, picks the choice of that text.
	 */
	static void escribe(String etiqueta, String texto) {
		// On a text box the label is ignored.
		if (pantalla() instanceof TextBox) {
			((TextBox) pantalla()).setString(texto);
		} else if (item(etiqueta) instanceof ChoiceGroup) {
			ChoiceGroup grupo = (ChoiceGroup) item(etiqueta);
			for (int i = 0; i < grupo.size(); i++) {
				// Every choice but the one of that text is deselected.
				grupo.setSelectedIndex(i, grupo.getString(i).equals(texto));
			}
		} else {
			((TextField) item(etiqueta)).setString(texto);
		}
	}

	static String campo(String etiqueta) {
		return ((TextField) item(etiqueta)).getString();
	}

	/** The item of that label on the current form. */
	static Item item(String etiqueta) {
		Form f = (Form) pantalla();
		for (int i = 0; i < f.size(); i++) {
			// Labels must match exactly; items with no label are skipped.
			if (etiqueta.equals(f.get(i).getLabel())) {
				return f.get(i);
			}
		}
		throw new AssertionError("No field " + etiqueta);
	}

	/**
	 * Waits, up to 10 s, for a screen of that title, as after the splash and the About logo. Those
	 * end on their timer or on a key; MicroEmulator's MIDletTimer now and then loses the wake-up of a
	 * task scheduled just after the timer is made, so after 5 s a key is pressed, as a user would.
	 */
	static void esperaTitulo(String titulo) throws Exception {
		// 100 turns of 100 ms make the 10 s; turn 50 is the 5 s mark.
		for (int i = 0; i < 100; i++) {
			Displayable s = pantalla();
			if (s != null && titulo.equals(s.getTitle())) {
				enHilo(null);
				return;
			}
			if (i == 50 && s instanceof Canvas) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM5);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Waited for " + titulo + ", shows " + pantalla());
	}

	/** Runs r on the event thread after all that is queued there, and waits for it. */
	private static void enHilo(Runnable r) throws InterruptedException {
		// The second round waits for whatever r itself queued with callSerially.
		for (int vuelta = 0; vuelta < 2; vuelta++) {
			final Object hecho = new Object();
			final boolean[] listo = new boolean[1];
			final Runnable tarea = vuelta == 0 ? r : null;
			display().callSerially(new Runnable() {
				public void run() {
					if (tarea != null) {
						tarea.run();
					}
					synchronized (hecho) {
						listo[0] = true;
						hecho.notifyAll();
					}
				}
			});
			synchronized (hecho) {
				// Checking the flag before waiting covers a task that already ran before the wait
				// began.
				if (!listo[0]) {
					hecho.wait(10000);
				}
				if (!listo[0]) {
					throw new AssertionError("The phone's event thread did not answer");
				}
			}
		}
	}

	private static Vector comandos(Displayable s) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector) m.invoke(s);
	}

	private static void borra(File f) {
		// listFiles gives null for a plain file or a missing folder, so the recursion stops there.
		File[] hijos = f.listFiles();
		if (hijos != null) {
			for (File h : hijos) {
				borra(h);
			}
		}
		f.delete();
	}
}
