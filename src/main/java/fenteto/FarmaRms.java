/*
 * Wraps one record store that holds drug records as '|'-delimited text. The constructor opens the
 * store, creating it if absent; callers then add, read, replace and delete records by record ID,
 * and call cerrar last. The record methods print and swallow store errors, so callers get null, -1
 * or nothing instead of an exception.
 */
package fenteto;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class FarmaRms {
    /**
     * Stays null if the open in the constructor fails.
     */
    RecordStore rs = null;
    public FarmaRms(String nombreRs) {
        try {
            rs = abrir(nombreRs);
        } catch (RecordStoreException ex1) {
            ex1.printStackTrace();
        }
    }
    public RecordStore abrir(String nombre) throws RecordStoreException {
        return RecordStore.openRecordStore(nombre, true);
    }
    // Cierra el almacén y lo borra si no contiene registros.
    public void cerrar() throws RecordStoreNotOpenException, RecordStoreException {
        // The count is read while the store is still open, and the name is kept, because
        // deleteRecordStore takes a name and needs the store closed first.
        if (rs.getNumRecords() == 0) {
            String name = rs.getName();
            rs.closeRecordStore();
            RecordStore.deleteRecordStore(name);
        } else {
            rs.closeRecordStore();
        }
    }
    public Farmaco getRegistroFarma(int indice) {
        try {
            return new Farmaco(rs.getRecord(indice));
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    public synchronized void setRegistroFarma(int indice, String datos) {
        byte[] bytes = datos.getBytes();
        try {
            rs.setRecord(indice, bytes, 0, bytes.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    public synchronized int nuevoRegistroFarma(String datos) {
        byte[] bytes = datos.getBytes();
        try {
            return rs.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        // Signals failure, since RMS record IDs start at 1.
        return -1;
    }
    public synchronized void eliminaRegistroFarma(int indice) {
        try {
            rs.deleteRecord(indice);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    public synchronized RecordEnumeration enumeraRegistrosFarma() throws RecordStoreNotOpenException {
        // No filter, no comparator and no tracking: the enumeration covers every record present
        // now, in no set order.
        return rs.enumerateRecords(null, null, false);
    }
}
