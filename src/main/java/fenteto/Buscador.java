/*
 * Selects records whose text, decoded with the default charset and lowercased, contains the
 * lowercased search text, so matching ignores letter case.
 */
package fenteto;

import javax.microedition.rms.RecordFilter;

class Buscador implements RecordFilter { 
    private String txtBusqueda = null;
    public Buscador(String texto) {
        txtBusqueda = texto.toLowerCase();
    }
    public boolean matches(byte[] datos) {
        String registro = new String(datos).toLowerCase();
        if (txtBusqueda != null)
            if (registro.indexOf(txtBusqueda) != -1) {
                return true;
            }
        return false;
    }
}
