/*
 * Checks, without starting FarmaMid, the pieces the screen tests rely on: the pipe-separated
 * record text of Farmaco and its parse back, the case-blind match of Buscador, the order of
 * Comparador, and the language Idioma takes from the microedition.locale property. The After
 * method clears that property after each test.
 */
package fenteto;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordComparator;

import org.junit.After;
import org.junit.Test;

/** The rules that the jobs rest on: the record layout, the search filter, the order and the language. */
public class ReglasTest {

	@After
	public void sinLocale() {
		System.clearProperty("microedition.locale");
	}

	@Test
	public void descargaLeeLoQueCargaEscribe() {
		Farmaco escrito = new Farmaco("ASPIRINA", "java.util.Random@1f", "ACIDO", "AINE", "ADULTOS", "DOLOR",
				"ULCERA", "ALERGIA", "ORAL", "", 1);
		Farmaco leido = new Farmaco(escrito.carga().getBytes());
		// Fields are joined with a pipe in constructor order; the empty notes leave two adjacent
		// pipes and the control value ends the record.
		assertEquals("ASPIRINA|java.util.Random@1f|ACIDO|AINE|ADULTOS|DOLOR|ULCERA|ALERGIA|ORAL||1", escrito.carga());
		assertEquals(escrito.carga(), leido.carga());
		assertEquals("ORAL", leido.getvia_administracion());
		assertEquals("", leido.getNotas());
		assertEquals(1, leido.getControl());
	}

	@Test
	public void buscadorEncuentraElTextoSinImportarMayusculas() {
		byte[] registro = "ASPIRINA|c|ACIDO|||||||||1".getBytes();
		// piRi matches ASPIRINA, so the match ignores case.
		assertTrue(new Buscador("piRi").matches(registro));
		assertFalse(new Buscador("paracetamol").matches(registro));
	}

	@Test
	public void comparadorOrdenaPorElTextoDelRegistro() {
		Comparador comparador = new Comparador();
		// The comparison follows the record text, so ALFA precedes ZETA.
		assertEquals(RecordComparator.PRECEDES, comparador.compare("ALFA|".getBytes(), "ZETA|".getBytes()));
		assertEquals(RecordComparator.FOLLOWS, comparador.compare("ZETA|".getBytes(), "ALFA|".getBytes()));
		assertEquals(RecordComparator.EQUIVALENT, comparador.compare("ALFA|".getBytes(), "ALFA|".getBytes()));
	}

	@Test
	public void idiomaEsEspanolSoloConLocaleEs() {
		assertEquals("RECORDS LIST", Idioma.getString(Idioma.STR_LISTADOFARMACOS));
		// es-MX gives Spanish, while fr falls back to English, as does having no property.
		System.setProperty("microedition.locale", "es-MX");
		assertEquals("LISTADO DE FENTETO", Idioma.getString(Idioma.STR_LISTADOFARMACOS));
		System.setProperty("microedition.locale", "fr");
		assertEquals("RECORDS LIST", Idioma.getString(Idioma.STR_LISTADOFARMACOS));
	}
}
