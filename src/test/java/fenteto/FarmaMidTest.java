/*
 * Drives FarmaMid end to end through Telefono. Each test starts it with an empty record store,
 * presses commands by label on whatever screen is current and types into fields. It then checks
 * titles, tickers, command labels, list rows and the fenteto record store. The helpers guarda,
 * busca and enEspanol chain presses into common jobs, while lista, filas, color and texto read
 * back what a screen or a resource holds. After each test, apagar ends any running FarmaMid and
 * restores the English default locale.
 */
package fenteto;

import static fenteto.Telefono.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The jobs of FarmaMid, run from its start in MicroEmulator and pressed screen by screen. */
public class FarmaMidTest {

	@After
	public void apagar() {
		apaga();
		// enEspanol switches the default locale to Spanish; resetting it here keeps the next
		// arranca waiting for the English list title.
		Locale.setDefault(Locale.ENGLISH);
	}

	@Test
	public void arranqueListaLoGuardadoEnOrdenConSuIcono() throws Exception {
		arrancaVacio();
		assertEquals(0, lista().size());
		assertEquals(Arrays.asList("NEW", "EXIT", "INFORMATION", "ABOUT"), etiquetas());
		// The trailing pair picks CONTROLED in the CONTROL choice group for zeta, so its row icon
		// differs from alfa's.
		guarda("zeta", "p1", "CONTROL", "CONTROLED");
		guarda("alfa", "p2");
		pulsa("EXIT");
		arranca();
		// After a restart the rows follow the record text order, ALFA before ZETA, not the order
		// they were saved in.
		assertEquals("P2 ALFA", lista().getString(0));
		assertEquals("P1 ZETA", lista().getString(1));
		// color reads the top-left pixel: green for the plain record, red for the one saved as
		// CONTROLED.
		assertEquals(0x009900, color(lista().getImage(0)));
		assertEquals(0xcc0000, color(lista().getImage(1)));
		assertTrue(etiquetas().containsAll(Arrays.asList("OPEN", "SEARCH", "NEW", "EXIT")));
		// A pause and resume must leave the rows exactly as they were, with no duplicate or lost
		// entry.
		pausaYReanuda();
		assertEquals(Arrays.asList("P2 ALFA", "P1 ZETA"), filas());
	}

	@Test
	public void nuevoGuardaEnMayusculasOAvisaSinNombre() throws Exception {
		arrancaVacio();
		pulsa("NEW");
		assertEquals("DROUG DATA", pantalla().getTitle());
		assertEquals("DROUG CAPTURE", pantalla().getTicker().getString());
		assertTrue(((Form) pantalla()).get(0) instanceof ImageItem);
		assertEquals(Arrays.asList("BACK", "SAVE"), etiquetas());
		// SAVE with no name and no active substance shows an Alert, and the form comes back
		// afterwards, which esperaTitulo waits for.
		pulsa("SAVE");
		assertEquals("PLEASE, WRITE A NAME AND ACTIVE SUSTANCE", ((Alert) pantalla()).getString());
		esperaTitulo("DROUG DATA");
		escribe("NAME", "aspirina");
		escribe("ACTIVE SUSTANCE", "acido");
		escribe("INDICATIONS", "dolor");
		pulsa("SAVE");
		assertEquals("RECORDS LIST", pantalla().getTitle());
		// Typed text is stored uppercased, so the row reads ASPIRINA ACIDO.
		assertEquals(Arrays.asList("ASPIRINA ACIDO"), filas());
		RecordStore store = RecordStore.openRecordStore("fenteto", false);
		assertEquals(1, store.getNumRecords());
		// Record ids start at 1 in a fresh store, so the first save is record 1.
		Farmaco guardado = new Farmaco(store.getRecord(1));
		store.closeRecordStore();
		assertEquals("ASPIRINA", guardado.getNombre());
		assertEquals("DOLOR", guardado.getIndicaciones());
		// Each saved drug gets its own dose store, named as its key followed by dosis.
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains(guardado.getClave() + "dosis"));
	}

	@Test
	public void abrirLlenaElFormularioYRegresaALaLista() throws Exception {
		arrancaVacio();
		guarda("ibuprofeno", "ibu", "ADMINISTRATION", "oral");
		pulsa("OPEN");
		assertEquals("IBUPROFENO", campo("NAME"));
		assertEquals("ORAL", campo("ADMINISTRATION"));
		// An opened drug adds DOSE, DELETE and SEND VIA SMS to the BACK and SAVE that a new form
		// has.
		assertEquals(Arrays.asList("BACK", "SAVE", "DOSE", "DELETE", "SEND VIA SMS"), etiquetas());
		pulsa("BACK");
		assertEquals("RECORDS LIST", pantalla().getTitle());
	}

	@Test
	public void guardarSobreUnFarmacoAbiertoReescribeSuRegistroYSuFila() throws Exception {
		arrancaVacio();
		guarda("uno", "p1");
		guarda("dos", "p2");
		lista().setSelectedIndex(1, true);
		pulsa("OPEN");
		escribe("NAME", "tres");
		pulsa("SAVE");
		// The store still holding two records below shows that SAVE replaced the opened record
		// instead of adding one.
		assertEquals(Arrays.asList("UNO P1", "P2 TRES"), filas());
		pulsa("OPEN");
		assertEquals("TRES", campo("NAME"));
		RecordStore store = RecordStore.openRecordStore("fenteto", false);
		assertEquals(2, store.getNumRecords());
		store.closeRecordStore();
	}

	@Test
	public void eliminarPreguntaYBorraRegistroDosisYFila() throws Exception {
		arrancaVacio();
		guarda("uno", "p1");
		guarda("dos", "p2");
		pulsa("OPEN");
		RecordStore store = RecordStore.openRecordStore("fenteto", false);
		// Record 1 belongs to uno, the drug OPEN showed; its dose store name is kept so its
		// removal can be checked.
		String dosis = new Farmaco(store.getRecord(1)).getClave() + "dosis";
		store.closeRecordStore();
		pulsa("DELETE");
		assertEquals("DELETE UNO (P1) FROM DATABASE?", ((Alert) pantalla()).getString());
		// CANCEL on the confirmation returns to the form with the drug still filled in.
		pulsa("CANCEL");
		assertEquals("UNO", campo("NAME"));
		pulsa("DELETE");
		// The second DELETE is the confirm command of the Alert.
		pulsa("DELETE");
		assertEquals("", campo("NAME"));
		assertEquals("DELETED. PRESS BACK", pantalla().getTicker().getString());
		assertEquals(Arrays.asList("BACK"), etiquetas());
		assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains(dosis));
		pulsa("BACK");
		assertEquals(Arrays.asList("DOS P2"), filas());
		store = RecordStore.openRecordStore("fenteto", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		// Deleting the last drug leaves only the commands of an empty list.
		pulsa("OPEN");
		pulsa("DELETE");
		pulsa("DELETE");
		pulsa("BACK");
		assertEquals(Arrays.asList("NEW", "EXIT", "INFORMATION", "ABOUT"), etiquetas());
	}

	@Test
	public void buscarListaLosQueCoincidenYRegresaALaListaCompleta() throws Exception {
		arrancaVacio();
		guarda("zeta", "p1");
		guarda("alfa", "p2");
		// The match ignores case, so ALf finds only alfa.
		busca("ALf");
		// The title carries the result count between spaced parentheses.
		esperaTitulo("RESULTS ( 1 ) ");
		assertEquals(Arrays.asList("ALFA - P2"), filas());
		pulsa("OPEN");
		assertEquals("ALFA", campo("NAME"));
		// A drug opened from the results gets no SAVE or DELETE.
		assertEquals(Arrays.asList("BACK", "DOSE", "SEND VIA SMS"), etiquetas());
		// BACK from that drug goes to the full list, not to the results.
		pulsa("BACK");
		assertEquals("RECORDS LIST", pantalla().getTitle());
		assertEquals(Arrays.asList("ZETA P1", "ALFA P2"), filas());
		assertTrue(etiquetas().containsAll(Arrays.asList("NEW", "INFORMATION", "ABOUT")));
		pulsa("NEW");
		assertEquals(Arrays.asList("BACK", "SAVE"), etiquetas());
		pulsa("BACK");
		busca("nada");
		esperaTitulo("RESULTS ( 0 ) ");
		pulsa("BACK");
		// Every record holds "a": the code shows no result list then, and the box stays.
		busca("a");
		// The sleep leaves time for any delayed screen change before checking that the search box
		// is still shown.
		Thread.sleep(3500);
		assertEquals("SEARCH", pantalla().getTitle());
		pulsa("BACK");
		assertEquals("RECORDS LIST", pantalla().getTitle());
	}

	@Test
	public void dosisSeAgreganCambianYBorran() throws Exception {
		arrancaVacio();
		guarda("amoxil", "amoxicilina");
		pulsa("OPEN");
		pulsa("DOSE");
		assertEquals("DOSE LIST", pantalla().getTitle());
		assertEquals("DOSE FOR AMOXIL AMOXICILINA", pantalla().getTicker().getString());
		pulsa("NEW");
		// SAVE with an empty dose keeps the form open instead of adding a row.
		pulsa("SAVE");
		assertTrue(pantalla() instanceof Form);
		escribe("NEW", "500 MG");
		pulsa("SAVE");
		assertEquals(Arrays.asList("500 MG"), filas());
		pulsa("OPEN");
		assertEquals("500 MG", campo("DOSE"));
		escribe("DOSE", "250 MG");
		pulsa("SAVE");
		assertEquals(Arrays.asList("250 MG"), filas());
		pulsa("NEW");
		// CANCEL on a new dose leaves the list unchanged.
		pulsa("CANCEL");
		assertEquals(Arrays.asList("250 MG"), filas());
		// DELETE on the selected 250 MG removes it and returns to the drug form; reopening DOSE
		// shows an empty list.
		pulsa("DELETE");
		assertEquals("DROUG DATA", pantalla().getTitle());
		pulsa("DOSE");
		assertEquals(0, lista().size());
		pulsa("BACK");
		assertEquals("DROUG DATA", pantalla().getTitle());
	}

	@Test
	public void enviarPorSmsMandaNombreIndicacionesYVia() throws Exception {
		arrancaVacio();
		guarda("paracetamol", "acetaminofen", "INDICATIONS", "fiebre", "ADMINISTRATION", "oral");
		pulsa("OPEN");
		PrintStream salida = System.out;
		ByteArrayOutputStream enviado = new ByteArrayOutputStream();
		// Standard output is captured because the sms Connection class on the class path prints
		// each sent message as one line starting with SMS to.
		System.setOut(new PrintStream(enviado, true));
		try {
			pulsa("SEND VIA SMS");
			pulsa("SEND VIA SMS");
			TextBox caja = (TextBox) pantalla();
			// The label is empty because the number screen is a TextBox, where escribe ignores the
			// label.
			escribe("", "5551234");
			pulsa("SEND VIA SMS");
			esperaTitulo("DROUG DATA");
			// The number box is cleared once the message is sent.
			assertEquals("", caja.getString());
		} finally {
			System.setOut(salida);
		}
		assertEquals("DROUG DATA", pantalla().getTitle());
		// Only lines with that prefix count, so exactly one message must carry the name, the
		// indications and the route.
		String[] lineas = enviado.toString().split("\n");
		int sms = 0;
		for (String linea : lineas) {
			if (linea.startsWith("SMS to ")) {
				assertEquals("SMS to sms://5551234: PARACETAMOL FIEBRE ORAL", linea);
				sms++;
			}
		}
		assertEquals(1, sms);
		pulsa("SEND VIA SMS");
		// CANCEL from the SMS flow returns to the drug form without sending.
		pulsa("CANCEL");
		assertEquals("DROUG DATA", pantalla().getTitle());
	}

	@Test
	public void informacionMuestraElUsoDelAlmacenYLaAyuda() throws Exception {
		arrancaVacio();
		guarda("uno", "p1");
		pulsa("INFORMATION");
		Form info = (Form) pantalla();
		assertEquals("RECORDS", info.getTitle());
		Gauge ocupados = (Gauge) info.get(0);
		// One record on a gauge of 500 leaves 499, as the next item reports.
		assertEquals("1 RECORDS", ocupados.getLabel());
		assertEquals(1, ocupados.getValue());
		assertEquals(500, ocupados.getMaxValue());
		assertEquals("(499 AVAILABLE )", ((StringItem) info.get(2)).getText());
		// The help text must equal the English resource, read byte by byte by texto.
		assertEquals(texto("/textos/ayuda-en.txt"), ((StringItem) info.get(3)).getText());
		pulsa("BACK");
		assertEquals("RECORDS LIST", pantalla().getTitle());
		// After a restart in Spanish the labels come in Spanish, as INFORMACION, and so does the
		// help text.
		enEspanol();
		pulsa("INFORMACION");
		assertEquals(texto("/textos/ayuda-es.txt"), ((StringItem) ((Form) pantalla()).get(3)).getText());
	}

	@Test
	public void acercaDeMuestraElLogoYLuegoElTexto() throws Exception {
		arrancaVacio();
		pulsa("ABOUT");
		// The logo shows first on a Canvas; esperaTitulo waits for the text box, pressing a key if
		// needed.
		esperaTitulo("ACERCA DE");
		assertEquals(texto("/textos/acercade-en.txt"), ((TextBox) pantalla()).getString());
		pulsa("BACK");
		assertEquals("RECORDS LIST", pantalla().getTitle());
		enEspanol();
		pulsa("ACERCA DE");
		esperaTitulo("ACERCA DE");
		assertEquals(texto("/textos/acercade-es.txt"), ((TextBox) pantalla()).getString());
	}

	@Test
	public void salirCierraYBorraElAlmacenVacio() throws Exception {
		arrancaVacio();
		// Starting creates the fenteto store even when it holds no records.
		assertEquals(Arrays.asList("fenteto"), Arrays.asList(RecordStore.listRecordStores()));
		pulsa("EXIT");
		// After EXIT the current MIDlet is no longer FarmaMid.
		assertNotEquals("fenteto.FarmaMid", midlet().getClass().getName());
		// The empty store is deleted on exit, so no store is left at all.
		assertNull(RecordStore.listRecordStores());
	}

	/** NEW, the name, the active substance and any other label and text pairs, then SAVE. */
	private static void guarda(String nombre, String principio, String... otros) throws Exception {
		pulsa("NEW");
		escribe("NAME", nombre);
		escribe("ACTIVE SUSTANCE", principio);
		// otros is walked in steps of two as label then text pairs.
		for (int i = 0; i < otros.length; i += 2) {
			escribe(otros[i], otros[i + 1]);
		}
		pulsa("SAVE");
	}

	private static void busca(String texto) throws Exception {
		pulsa("SEARCH");
		escribe("", texto);
		pulsa("SEARCH");
	}

	private static void enEspanol() throws Exception {
		pulsa("EXIT");
		// The locale is set before arranca so that it waits for the Spanish list title.
		Locale.setDefault(new Locale("es"));
		arranca();
	}

	private static List lista() {
		return (List) pantalla();
	}

	private static java.util.List<String> filas() {
		java.util.List<String> filas = new java.util.ArrayList<String>();
		for (int i = 0; i < lista().size(); i++) {
			filas.add(lista().getString(i));
		}
		return filas;
	}

	private static int color(Image icono) {
		int[] pixel = new int[1];
		// Reads the single pixel at (0,0); the mask drops its alpha byte.
		icono.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		return pixel[0] & 0xffffff;
	}

	private static String texto(String recurso) throws Exception {
		InputStream is = FarmaMidTest.class.getResourceAsStream(recurso);
		StringBuilder sb = new StringBuilder();
		// Each byte becomes one char, so only one-byte text compares equal.
		for (int c = is.read(); c != -1; c = is.read()) {
			sb.append((char) c);
		}
		return sb.toString();
	}
}
