package fenteto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

//*****************************************************************
public class FarmaMid extends MIDlet implements CommandListener, ItemStateListener {
	//VARIABLES PRIVADAS
	private Display display;
	private Alert aviso; 
	private Form formulario;
	private Form formulario_dosis;
	private Form formulario_editar_dosis;
	private Form formulario_info;
	private TextBox cajaTexto;//ACERCA DE
	private TextBox txtBusqueda;
	private TextBox txtSMS; //CAJA DE TEXTO DONDE SE ESCRIBE EL NUMERO DEL SMS
	private List fenteto;//LISTA DE FENTETO
	private List resultados;//LISTA DE RESULTADOS DE BUSQUEDA
	private List listadosis;
	private TextField nombre;
	private TextField principio;
	private TextField clasificacion;
	private TextField usoen;
	private TextField indicaciones;
	private TextField contraindicaciones;
	private TextField via_administracion;
	private TextField precauciones;
	private TextField notas;
	private TextField textFielddosis;
	private TextField textFieldsugerenciadosis;
	private ChoiceGroup ControlFarmaco;  
	private boolean enEdicion = false;
	private FarmaRms rs;
	private RecordStore records = null; 
	private RecordStore registrodosis = null; 
	private Vector ids = new Vector(); 
	private Image[] imagenes;
	private Image icono;
	private Image logo_registro = null;
	private Command salir;
	private Command abrir;
	private Command  abrirencontrado;
	private Command nuevo;
	private Command acercade;
	private Command buscar;
	private Command aceptarbusqueda;
	private Command guardar;
	private Command cancelar;
	private Command recargar_formulario;
	private Command eliminar;
	private Command eliminar_confirmado;
	private Command borrar;
	private Command regresaralista;
	private Command info;
	private Command crear_sms;
	private Command enviar_sms;
	private Command cancelar_sms;
	private Command dosis;
	private Command salir_dosis;
	private Command abrir_dosis;
	private Command nuevo_dosis;
	private Command guardar_dosis;
	private Command borrar_dosis;
	private Command editar_dosis;
	private Command cancelar_dosis;
	private Gauge indicador;
	static final String ID_RMS = "fenteto";
	private String memTotal,memLibre,disponibles; 
	private boolean firstTime;	 
	int[] recordsId;
	 int[] records_dosisId;
	private String clave;//variable declarada para crear una clave o id para el rms de cada nuevo registro
	private String  tempnombre=null,tempindicaciones=null,tempviaadministracion=null ;
	public  int idioma;
	//CONSTRUCTORES
	//*****************************************************************
	public FarmaMid() {  
		firstTime = true;
		
//INICIALIZACION    Y DECLARACION DE COMANDOS EN FORMULARIOS
		/*PANTALLA DE SELECCION DE FENTETO*/
		abrir = new Command(Idioma.getString(Idioma.STR_ABRIR), Command.SCREEN, 1);
		buscar = new Command(Idioma.getString(Idioma.STR_BUSCAR),Command.SCREEN,2);
		nuevo = new Command(Idioma.getString(Idioma.STR_NUEVO), Command.SCREEN, 3);
		guardar = new Command(Idioma.getString(Idioma.STR_GUARDAR),Command.SCREEN,4);
		dosis = new Command(Idioma.getString(Idioma.STR_DOSIS), Command.SCREEN, 5);
		eliminar = new Command(Idioma.getString(Idioma.STR_ELIMINAR),Command.SCREEN,6);
		salir = new Command(Idioma.getString(Idioma.STR_SALIR), Command.SCREEN, 7);
		info = new Command(Idioma.getString(Idioma.STR_INFORMACION), Command.SCREEN, 8);
		acercade = new Command(Idioma.getString(Idioma.STR_ACERCADE), Command.HELP, 9);
//		/*PANTALLA_AYUDA*/
		cancelar = new Command(Idioma.getString(Idioma.STR_REGRESAR), Command.SCREEN, 1);
//		/*PANTALLA_EDICION*/
		regresaralista = new Command(Idioma.getString(Idioma.STR_REGRESAR), Command.SCREEN, 1);
		eliminar_confirmado = new Command(Idioma.getString(Idioma.STR_ELIMINAR), Command.OK, 1);
		recargar_formulario=new Command(Idioma.getString(Idioma.STR_CANCELAR), Command.SCREEN, 1);
		/*PANTALLA_BUSQUEDA*/
		abrirencontrado = new Command(Idioma.getString(Idioma.STR_ABRIR), Command.OK, 1);
		aceptarbusqueda = new Command(Idioma.getString(Idioma.STR_BUSCAR), Command.OK, 1);
		/*PANTALLA_LISTAFARMACOS*/
		fenteto = new List(Idioma.getString(Idioma.STR_LISTADOFARMACOS), List.IMPLICIT); //lista-para mostrar los fenteto
		/*PANTALLA_DOSIS*/
		editar_dosis = new Command(Idioma.getString(Idioma.STR_ABRIR), Command.SCREEN, 1);
		nuevo_dosis = new Command(Idioma.getString(Idioma.STR_NUEVO), Command.SCREEN, 2);
		salir_dosis = new Command(Idioma.getString(Idioma.STR_REGRESAR), Command.SCREEN, 3);
		guardar_dosis=new Command(Idioma.getString(Idioma.STR_GUARDAR), Command.SCREEN, 4);
		cancelar_dosis = new Command(Idioma.getString(Idioma.STR_CANCELAR), Command.SCREEN, 5);
		borrar_dosis=new Command(Idioma.getString(Idioma.STR_ELIMINAR), Command.SCREEN, 6);
		listadosis=new List(Idioma.getString(Idioma.STR_DOSIS),List.IMPLICIT);
		/*PANTALLA_FORMULARIO*////////////////////////////////////
		//CREACION DE FORMULARIO
		formulario = new Form(Idioma.getString(Idioma.STR_DATOSFARMACO));	
		nombre = new TextField(Idioma.getString(Idioma.STR_NOMBRE) , "", 100,TextField.NON_PREDICTIVE);
		principio = new TextField(Idioma.getString(Idioma.STR_PRINCIPIOACTIVO), "",100,TextField.NON_PREDICTIVE);
		clasificacion = new TextField(Idioma.getString(Idioma.STR_CLASIFICACION), "",100,TextField.NON_PREDICTIVE);
		usoen = new TextField(Idioma.getString(Idioma.STR_USOEN), "",100,TextField.NON_PREDICTIVE);
		//CHOICGROUP PARA TIPO DE MEDICAMENTO
		String[] strControlFarmaco = {Idioma.getString(Idioma.STR_CONTROLADO), Idioma.getString(Idioma.STR_NOCONTROLADO)};
		ControlFarmaco = new ChoiceGroup(Idioma.getString(Idioma.STR_CONTROL), ChoiceGroup.POPUP, strControlFarmaco, null);
		//ICONOS
		try
		  {
			imagenes = new Image[3];
			imagenes[0] = Image.createImage("/op2.png"); 
			imagenes[1] = Image.createImage("/op1.png");
			imagenes[2] = Image.createImage("/icon_note.png");
		  }
		  catch(IOException ioe) {ioe.printStackTrace();}
		  //DEFINICION DE LOS CAMPOS
		indicaciones = new TextField(Idioma.getString(Idioma.STR_INDICACIONES), "", 200,TextField.NON_PREDICTIVE);
		contraindicaciones = new TextField(Idioma.getString(Idioma.STR_CONTRAINDICACIONES), "", 200,TextField.NON_PREDICTIVE);
		precauciones = new TextField(Idioma.getString(Idioma.STR_PRECAUCIONES), "", 200,TextField.NON_PREDICTIVE);
		via_administracion = new TextField(Idioma.getString(Idioma.STR_VIADEADMINISTRACION), "", 200,TextField.NON_PREDICTIVE);
		notas= new TextField(Idioma.getString(Idioma.STR_NOTAS), "", 200,TextField.NON_PREDICTIVE);
////		  /*PANTALLA_SMS*////////////////////////////////////
		crear_sms = new Command(Idioma.getString(Idioma.STR_ENVIAR), Command.SCREEN, 10);
		enviar_sms = new Command(Idioma.getString(Idioma.STR_ENVIAR), Command.SCREEN,  1);
		cancelar_sms = new Command(Idioma.getString(Idioma.STR_CANCELAR), Command.SCREEN, 2);
	}
	
 
	
	//METODOS
	//*****************************************************************
	public void crearformulario() {
		
		if (display == null) display = Display.getDisplay(this);
		
		// firstTime keeps the ticker from being set again each time this form is built.
		if (firstTime) {
			Ticker ticker = new Ticker(Idioma.getString(Idioma.STR_REGISTRODEFARMACO));
			formulario.setTicker(ticker);
			firstTime = false;
		}
		
		fenteto.addCommand(salir); 
	
		fenteto.addCommand(nuevo);
		fenteto.addCommand(info);
		fenteto.addCommand(acercade);
		fenteto.setCommandListener(this);
		
		// LAYOUT_NEWLINE_AFTER puts the image on its own line above the fields.
		final int LAYOUT_STYLE = Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER;
		if (display.numColors() > 2) {  
		    try {
		        Image imagen = Image.createImage("/main_app.png");
		        ImageItem item = new ImageItem("", imagen,LAYOUT_STYLE,"...");
		        formulario.append(item);
		    } catch (IOException ioe) {
		    	
		    }
		}
		
		/*CAMPOS AGREGADOS AL FORMULARIO PARA INGRESO Y DESPLIEGUE DE INFORMACION*/
		formulario.append(nombre);
		formulario.append(principio);
		formulario.append(clasificacion);
		formulario.append(ControlFarmaco);
		formulario.append(usoen);
		formulario.append(indicaciones);
		formulario.append(contraindicaciones);
		formulario.append(precauciones);
		formulario.append(via_administracion);
		formulario.append(notas);
	//COMANDOS AGREGADOS PARA FORMULARIO DE DESPLEIGUE DE INFORMACION	
		formulario.addCommand(dosis); 
		formulario.addCommand(guardar);
		formulario.addCommand(cancelar); 
		formulario.addCommand(eliminar); 
		formulario.addCommand(crear_sms);
		formulario.setCommandListener(this); 
		formulario.setItemStateListener(this);
		ordenarregistros();
	}

	/*METODO QUE CREA LA PANTALLA PRINCIPAL DE NUESTRA APLICACION
	ARROJA LA LISTA DE FENTETO DEL FARMANUAL*/
	
	public void startApp() {
		// After pauseApp the screens are already built, so a resume only takes the display back.
		if (!firstTime) {
			display = Display.getDisplay(this);
			return;
		}
		crearformulario();
		// Called after crearformulario so that display is set and the list is filled before it is
		// shown.
		new PantPresentacion(display, fenteto, 1, 2000); 
		
		// The locale decides which help and about text files are loaded; any locale not starting
		// with "en" or "es" leaves idioma at 0 and falls back to English.
		if (System.getProperty("microedition.locale").startsWith("en")) {
			idioma=1;
			System.out.println("INGLES");
		}
		else if (System.getProperty("microedition.locale").startsWith("es")) {
			idioma=2;
			System.out.println("ESPAÑOL");
		}
	}
	
	protected void pauseApp() {
		// Clearing display means any handler that uses display before crearformulario or
		// Display.getDisplay sets it again would fail.
		display = null;
	}
	
	protected void destroyApp(boolean unconditional) {
		
		try{
			rs.cerrar(); 
			display.setCurrent(null);
		}catch (Exception e) {
			System.out.println(e);}
	}
	
	public void exitMIDlet() {
		getDisplay().setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}
	public Display getDisplay() {
		return Display.getDisplay(this);
	}
	
	/**
	 * Opens the main store, adds abrir and buscar only when at least one record exists, then fills
	 * ids and the fenteto list in comparator order before closing the store again.
	 */
	private void ordenarregistros() {
		
		try {
	        rs = new FarmaRms(ID_RMS);
	        
	    } 
		catch(Exception e) {
			e.printStackTrace();
	    }
		abreZonaRegistros();
		try{
		if (records.getNumRecords() > 0){ 
		fenteto.addCommand(abrir); 
		fenteto.addCommand(buscar);
		fenteto.setSelectCommand(abrir);
		 }
		}catch (Exception e) {e.printStackTrace();}
	//------------------
		try{
			Comparador comparar = new Comparador();
			RecordEnumeration recordsEnum = records.enumerateRecords(null, comparar, false);
		   
		// añadimos los id's de todos los registros a un Vector
		while (recordsEnum.hasNextElement()) {
			// The position of each id in ids matches the position of the same record in the
			// fenteto list, because both passes enumerate with the same Comparador; the abrir,
			// guardar and eliminar handlers look up the record id by list index and rely on this
			// alignment.
			ids.addElement(new Integer(recordsEnum.nextRecordId()));
		}
		}catch (Exception e) {e.printStackTrace();
		}
	//------------------
		try{
			// This second enumeration must keep the same comparator and null filter as the one
			// above, or the list rows and the ids Vector fall out of step.
			Comparador comparar = new Comparador();
			RecordEnumeration recordsEnum = records.enumerateRecords(null, comparar, false);
					while(recordsEnum.hasNextElement()){
						
				Farmaco farma = new Farmaco(recordsEnum.nextRecord()); 
				
				// getControl() indexes imagenes, which holds three images, so a stored control
				// value outside 0 to 2 throws here and stops filling the rest of the list.
				fenteto.append( farma.getPrincipio() + " " + farma.getNombre(), imagenes[farma.getControl()]);
				
				}
		}
		catch (Exception e) { e.printStackTrace(); }
		cierraZonaRegistros();
	}
	
	//METODO PARA ABRIR LA RECORDSTORE 
	public void abreZonaRegistros() {
		try {
		records = RecordStore.openRecordStore(ID_RMS, true);
		Runtime.getRuntime().gc();
		} 
		catch(RecordStoreFullException rsfe) {
			System.out.println();
		}	
		catch(RecordStoreException rse) {
			System.out.println(rse.toString());
		}
	}
	/////metodo para cerrar la RMS
	public void cierraZonaRegistros() {
		try {
			records.closeRecordStore();
			}
		catch(Exception rse) {System.out.println(rse.toString());}
	}
	//metodo para crear identificador-clave para iniciar la tabla RMS
	public void crearclave(){
		
		// clave is a number drawn from a Random seeded with the time, so medicines made at different
		// moments get dose stores of their own.
		Random clavecreada= new Random(System.currentTimeMillis());
		clave=Long.toString(clavecreada.nextLong());
	}
	//*****************************METODOS PARA LA CLAVE DOSIS*********************
	public void creardosisfarmaco(String cla)
	{
		
		try {
			registrodosis = RecordStore.openRecordStore(cla, true);
			registrodosis.closeRecordStore();
			
		   } 
		catch(RecordStoreFullException rsfe) {
			System.out.println();
		}	
		catch(RecordStoreException rse) {
			System.out.println(rse);
		}
	}
	
	public void abredosisfarmaco(String cla){
			
		 try{  
			 registrodosis=RecordStore.openRecordStore(cla, true);
		   } 
		catch(RecordStoreFullException rsfe) {
			System.out.println();
		}	
		
		catch (Exception rse) {System.out.println(rse.toString());}
		}
	
	public void borrardosisfarmaco(String cla){
		
		try{
			RecordStore.deleteRecordStore(cla);
		}
		catch(RecordStoreException rsfe) {
			System.out.println(rsfe);
		}	
	}
	public void cerrardosisfarmaco(){

		try {
			registrodosis.closeRecordStore();
		}
		
		catch(RecordStoreNotOpenException rsfe) {
			System.out.println();
		}	
		catch(RecordStoreException rsfe) {
			System.out.println(rsfe);
		}	
	}
	
	//*****************************METODOS PARA DOSIS******
	
	public void crearlistadosis(){
		init_dosis();
		 
		display.setCurrent(listadosis);
	
	}
	
	/**
	 * Rebuilds listadosis from the dose store of the current clave and leaves that store open in
	 * registrodosis, which borrar_dosis and cerrardosisfarmaco rely on.
	 */
	private void init_dosis() {
		abredosisfarmaco(clave+"dosis");
		String[] str_records_dosis=null;
	    try{

			 Comparador comparar = new Comparador();
			 
			 RecordEnumeration recordsEnum_dosis = registrodosis.enumerateRecords(null, comparar, false);
		       
		        int numRecords_dosis=recordsEnum_dosis.numRecords();
		        if(numRecords_dosis>0)	{
		        	 // records_dosisId keeps the record id of each dose in list order, so edit and
		        	 // delete turn the selected index into a record id through it.
		        	 records_dosisId=new int[numRecords_dosis];
		        	 str_records_dosis=new String[numRecords_dosis];
		        	int j=0;
		        	
		        	 while (recordsEnum_dosis.hasNextElement()) {
		        		 
		        		 records_dosisId[j] = recordsEnum_dosis.nextRecordId();
		        		 byte [] data  = registrodosis.getRecord(records_dosisId[j]);
		        		 // A record stored with zero bytes can come back as null, so it is shown
		        		 // as the text "null" instead of failing on new String.
		        		 if(data == null)data = "null".getBytes();
		        		 str_records_dosis[j]= new String(data);
		        		j++;
					 
		        	 }
		        	listadosis=new List(Idioma.getString(Idioma.STR_LISTADODEDOSIS),List.IMPLICIT,str_records_dosis,null);
		        	 Ticker ticker=new Ticker(Idioma.getString(Idioma.STR_DOSISPARA)+" "+ nombre.getString()+" "+principio.getString());
		        	 listadosis.setTicker(ticker);
		        	 listadosis.addCommand(editar_dosis);
		        	 listadosis.addCommand(borrar_dosis);
		        
		        }
		        else{
		        	// With no doses the list gets no edit or delete commands, so records_dosisId
		        	// is never read through an empty list.
		        	listadosis=new List(Idioma.getString(Idioma.STR_LISTADODEDOSIS),List.IMPLICIT);
		        	 Ticker ticker=new Ticker(Idioma.getString(Idioma.STR_DOSISPARA)+" "+ nombre.getString()+" "+principio.getString());
		        	 listadosis.setTicker(ticker);
		        	
		        }
		} 
		catch (RecordStoreNotOpenException e) {
			
			e.printStackTrace();
		} 
		catch (InvalidRecordIDException e) {
			
			e.printStackTrace();
		} 
		catch (RecordStoreException e) {
			
			e.printStackTrace();
		}
		listadosis.addCommand(nuevo_dosis);
		listadosis.addCommand(salir_dosis);
    	listadosis.setCommandListener(this);
	
		}
	
	public void pantalla_info(){
		
		display = Display.getDisplay(this);
		Runtime.getRuntime().gc();
		String str_info=null;
		formulario_info = new Form(Idioma.getString(Idioma.STR_INFORMACIONDEREGISTRO));
		//elige archivo TXT
		switch(idioma){
			case 1: str_info="/textos/ayuda-en.txt";break;
			case 2: str_info="/textos/ayuda-es.txt";break;
			default: str_info="/textos/ayuda-en.txt";break;
		}
		
		/*Adimos un Gauge con el numero de registros ocupados
		* (de un maximo de 500) y una cadena describiendo el propio indicador.
		*/
		abreZonaRegistros();
		try {
		if (records.getNumRecords() > 0) {
			
			
			// The gauge range 0 to 500 treats 500 as the record capacity; with 320 records it
			// shows 320 of 500 and disponibles becomes "180".
			indicador= new Gauge(records.getNumRecords()+" "+Idioma.getString(Idioma.STR_REGISTROS), false, 500, records.getNumRecords());
			
			
		}
		else{ if(records.getNumRecords()==0) indicador = new Gauge(Idioma.getString(Idioma.STR_NINGUNREGISTRO), false, 500, 0);

			}
		// More than 500 records would make disponibles negative, for example 510 gives "-10".
		disponibles=Long.toString(500-records.getNumRecords());
		}catch (Exception e) {
			
			e.printStackTrace();
		}
		cierraZonaRegistros();
		// leerTXT returns null when the resource is missing or unreadable.
		String cadena = leerTXT(str_info);//ADICION DEL TEXTO
		formulario_info.append(indicador);
		formulario_info.append(new StringItem("","\n"));
		formulario_info.append(new StringItem("","("+disponibles+" "+Idioma.getString(Idioma.STR_DISPONIBLES)+" "+")"));
		formulario_info.append(new StringItem("",cadena));
		formulario_info.addCommand(cancelar); 
		formulario_info.setCommandListener(this);
		display.setCurrent(formulario_info);
		AlertType.INFO.playSound(display);

	}
	 
	public void commandAction(Command c, Displayable s) {
		if (c == salir) {
			exitMIDlet();
		} 
		else if (c == buscar) {
			
			pantallabusqueda(); 
		} 
		
		//BOTON DE BUSQUEDA
		else if (c == aceptarbusqueda) {
			buscaEnZonaRegistros();
		}	
		
		//BOTON INFO
		else if(c == info) {
			pantalla_info();
		} 
		//METODO PARA ACTIVAR ACERCA DE 
		else if(c == acercade) {
			aviso_acercade();
		} 
		/*ventana dosis*/
		else if (c == dosis) {
			/*creacion del registro en RS nuevo_dosis*/
			crearlistadosis();
			
			 
		} 
		
		else if (c == nuevo_dosis) {
			formulario_dosis = new Form(nombre.getString()+" - "+principio.getString());
			appendTextFieldForm_dosis(formulario_dosis, Idioma.getString(Idioma.STR_NUEVO), "");
			
		} 
		else if (c == editar_dosis){
		
		try {
			registrodosis=RecordStore.openRecordStore(clave+"dosis", true);
			// Reads the dose at the selected row through records_dosisId, which init_dosis filled
			// in the same order as the list.
			String texto_rs=new String(registrodosis.getRecord((records_dosisId[listadosis.getSelectedIndex()])));
			formulario_editar_dosis =new Form(nombre.getString()+" - "+principio.getString());
			appendTextFieldForm_dosis(formulario_editar_dosis, Idioma.getString(Idioma.STR_DOSIS), texto_rs);
			registrodosis.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
									
		}  
		else if (c == cancelar_dosis) {
			cerrardosisfarmaco();
			init_dosis();
			listadosis.setCommandListener(this);
			
			display.setCurrent(listadosis);
		}
		else if(c == salir_dosis){
			
			cerrardosisfarmaco();
			formulario.setCommandListener(this); 
			formulario.setItemStateListener(this);
			display.setCurrent(formulario);
		}
		////metodo para guarda un registro en rs con casilla de dosis
		else if (c == guardar_dosis){
			if(s == formulario_dosis){
			String dosis_main = textFielddosis.getString();
		
			// Empty text is not saved, so a blank dose never enters the store.
			if(dosis_main.length() > 0) {
			try {
				byte[] datos_dosis = dosis_main.getBytes();
				cerrardosisfarmaco();
				registrodosis = RecordStore.openRecordStore(clave+"dosis", true);
				registrodosis.addRecord(datos_dosis, 0, datos_dosis.length);			
				registrodosis.closeRecordStore();
				init_dosis();
				display.setCurrent(listadosis);
			   } 
			catch(RecordStoreFullException rsfe) {
				rsfe.printStackTrace();
			}	
			catch(RecordStoreException rse) {
				rse.printStackTrace();
			}
			}
			
		}
		else if(s== formulario_editar_dosis){
			
				try {
					byte[] datos_dosis = textFielddosis.getString().getBytes();
					cerrardosisfarmaco();
					registrodosis = RecordStore.openRecordStore(clave+"dosis", true);
					// setRecord replaces the dose in place, keeping its record id, so the list
					// keeps its order after init_dosis rebuilds it.
					registrodosis.setRecord(records_dosisId[listadosis.getSelectedIndex()],datos_dosis , 0,datos_dosis.length);
					registrodosis.closeRecordStore();
					init_dosis();
					display.setCurrent(listadosis);
				   } 
				catch(RecordStoreFullException rsfe) {
					rsfe.printStackTrace();
				}	
				catch(RecordStoreException rse) {
					rse.printStackTrace();
				}
				
		}
			
		
		}
		else if (c == borrar_dosis){
		try {
			// Works only on the store left open by init_dosis; after that it is closed below and
			// the view returns to the medicine form.
			registrodosis.deleteRecord(records_dosisId[listadosis.getSelectedIndex()]);
			aviso = new Alert("");
			display.setCurrent(aviso);
			display.vibrate(1000);
			display.flashBacklight(1000);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
		cerrardosisfarmaco();
		formulario.setCommandListener(this); 
		formulario.setItemStateListener(this);
		display.setCurrent(formulario);
			
		}
		/*BOTON NUEVO MEDICAMENTO*/
		else if (c == nuevo) {
			
			nombre.setString("");
			crearclave();//metodoutilizado poara la clave en dosis
			principio.setString("");
			clasificacion.setString("");
			usoen.setString(""); 
			indicaciones.setString("");
			contraindicaciones.setString("");
			precauciones.setString("");
			via_administracion.setString("");
			notas.setString("");
			tempnombre=null;
			tempindicaciones=null;
			tempviaadministracion=null;
			System.out.println("this.tempnombre"+":"+tempnombre);
			System.out.println("this.tempindicaciones"+":"+tempindicaciones);
			System.out.println("this.tempviaadministracion"+":"+tempviaadministracion);
			ControlFarmaco.setSelectedIndex(1, true);
		
			//MUESTRA O ADICION DE LOS COMANDOS AL FORMULARIO
			formulario.setCommandListener(this); 
			formulario.setItemStateListener(this);
			formulario.removeCommand(crear_sms);
			formulario.removeCommand(eliminar);
			formulario.removeCommand(dosis);
			formulario.addCommand(cancelar);
			// A new medicine is saved as a new record, so the form hides dose, delete and SMS
			// until it exists.
			enEdicion = false;
			display.setCurrent(formulario);
		}
		/*BOTON ABRI UN FARMACO XATALOGADO EN ZONA DE REGISTROS*/
		else if (c == abrir) {
			// extramos el id del elemento seleccionado
			int indice = fenteto.getSelectedIndex();
			int id = ((Integer) ids.elementAt(indice)).intValue();
			Farmaco registroFarma = rs.getRegistroFarma(id);
			// Rellenamos los campos con la informacion 
			nombre.setString(registroFarma.getNombre().toUpperCase());
			clave=registroFarma.getClave();
			principio.setString(registroFarma.getPrincipio().toUpperCase());
			clasificacion.setString(registroFarma.getClasificacion().toUpperCase());
			usoen.setString(registroFarma.getUsoen().toUpperCase());
			indicaciones.setString(registroFarma.getIndicaciones().toUpperCase());
			contraindicaciones.setString(registroFarma.getContraindicaciones().toUpperCase());
			precauciones.setString(registroFarma.getPrecauciones().toUpperCase());
			via_administracion.setString(registroFarma.getvia_administracion().toUpperCase());
			notas.setString(registroFarma.getNotas().toUpperCase());
			ControlFarmaco.setSelectedIndex(registroFarma.getControl(), true);
			//Adimicion del string al temp
			tempnombre=registroFarma.getNombre().toUpperCase();
			tempindicaciones=registroFarma.getIndicaciones().toUpperCase();
			tempviaadministracion=registroFarma.getvia_administracion().toUpperCase();
			System.out.println(tempnombre);
			System.out.println(tempindicaciones);
			System.out.println(tempviaadministracion);
			
			/*añadimos los comandos al formulario*/
			formulario.addCommand(guardar);
			formulario.addCommand(cancelar);
			formulario.addCommand(dosis);
			formulario.addCommand(eliminar);
			formulario.addCommand(crear_sms);
			enEdicion = true;
			formulario.setCommandListener(this); 
			formulario.setItemStateListener(this);
			
			display.setCurrent(formulario);
		} 
		else if (c == abrirencontrado) {
			// recordsId holds only the search matches in display order, so the selected row of the
			// result list is its index into that array.
			Farmaco registroFarma = rs.getRegistroFarma(recordsId[resultados.getSelectedIndex()]);
			// Rellenamos los campos con la informacion 
			nombre.setString(registroFarma.getNombre().toUpperCase());
			clave=registroFarma.getClave();
			principio.setString(registroFarma.getPrincipio().toUpperCase());
			clasificacion.setString(registroFarma.getClasificacion());
			usoen.setString(registroFarma.getUsoen());
			indicaciones.setString(registroFarma.getIndicaciones().toUpperCase());
			contraindicaciones.setString(registroFarma.getContraindicaciones().toUpperCase());
			precauciones.setString(registroFarma.getPrecauciones().toUpperCase());
			via_administracion.setString(registroFarma.getvia_administracion().toUpperCase());
			notas.setString(registroFarma.getNotas().toUpperCase());
			ControlFarmaco.setSelectedIndex(registroFarma.getControl(), true);
			//Adimicion del string al temp
			tempnombre=registroFarma.getNombre().toUpperCase();
			tempindicaciones=registroFarma.getIndicaciones().toUpperCase();
			tempviaadministracion=registroFarma.getvia_administracion().toUpperCase();
			System.out.println(tempnombre);
			System.out.println(tempindicaciones);
			System.out.println(tempviaadministracion);
			/*ajustamos los comandos del formulario*/
			formulario.removeCommand(eliminar);
			formulario.removeCommand(guardar);
			formulario.removeCommand(cancelar);
			formulario.addCommand(crear_sms);
			formulario.addCommand(regresaralista);
			formulario.addCommand(dosis);
			// A record opened from search results cannot be saved or deleted from the form, since
			// those paths map the index through ids.
			enEdicion = false;
			formulario.setCommandListener(this); 
			formulario.setItemStateListener(this);
			display.setCurrent(formulario);
		}	
		//BORRAR CONFIRMAR
		else if (c == eliminar){	
			confirmar_eliminar(1,nombre.getString()+" ("+principio.getString()+")");
	    }
		//ELIMINAR CONFIRMADO
		else if (c == eliminar_confirmado) {
			eliminar_registro();
		}
		else if(c == regresaralista){
			//regresamos a la lista y asignamos null a string e img
			logo_registro=null;
			//borramos el objeto con null
			tempnombre=null;
			tempindicaciones=null;
			tempviaadministracion=null;
			System.out.println("this.tempnombre"+":"+tempnombre);
			System.out.println("this.tempindicaciones"+":"+tempindicaciones);
			System.out.println("this.tempviaadministracion"+":"+tempviaadministracion);
			formulario.addCommand(eliminar);
			formulario.addCommand(guardar);
			formulario.addCommand(dosis);
			formulario.removeCommand(crear_sms);
			formulario.removeCommand(regresaralista);
			formulario.removeCommand(cancelar);
			Runtime.getRuntime().gc();
			display.setCurrent(fenteto);
			
		}
		//BOTON DE CANCELAR
		else if (c == cancelar) {
			logo_registro=null;
			tempnombre=null;
			tempindicaciones=null;
			tempviaadministracion=null;
			System.out.println("this.tempnombre"+":"+tempnombre);
			System.out.println("this.tempindicaciones"+":"+tempindicaciones);
			System.out.println("this.tempviaadministracion"+":"+tempviaadministracion);
			// Restores abrir as the select command of fenteto, the full list, when it has rows.
			if (fenteto.size() > 0) fenteto.setSelectCommand(abrir);
			fenteto.setCommandListener(this); 
			display.setCurrent(fenteto);
		} 
		else if (c == recargar_formulario) {
			formulario.setCommandListener(this); 
			formulario.setItemStateListener(this);
			display.setCurrent(formulario);
		}
		else if (c == guardar) {
			// Chequeamos que el nombre se relleno
						confirmar_cadenas(nombre.getString());
		} 
		else if (c == crear_sms) {
			crearSMS(null);
		}
		
		else if (c == cancelar_sms)
		{
			display.setCurrent(formulario);
		}
		else if (c == enviar_sms) {
            // The number is read here and the send runs on a thread of its own, so that a permission
            // prompt or a slow network does not hold the event thread that commandAction runs on.
            // Enviar mensaje SMS
            String destino = "sms://" + txtSMS.getString();
            new Thread() { public void run() {
            StringBuffer sb = new StringBuffer();
            // The payload comes from the temp fields, which the open, save and new handlers set;
            // after nuevo they are null and append writes the word "null".
            sb.append(tempnombre);
            sb.append(" ");
            sb.append(tempindicaciones);
            sb.append(" ");
            sb.append(tempviaadministracion);
            
         String  pantallastring=sb.toString();
         System.out.println(pantallastring);
            
            MessageConnection conn = null;
            // The StringBuffer always yields a string of at least two spaces, so this test never
            // skips the send.
            if (pantallastring != null && (pantallastring.length() > 0)) {
                try {
                    // Abrir la conexion
                    conn =  (MessageConnection) Connector.open(destino);
                    // Creacion de mensaje SMS
                    TextMessage tmsg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                    tmsg.setAddress(destino);
                    tmsg.setPayloadText(pantallastring);
                    conn.send(tmsg);
                    txtSMS.setString("");
                    pantallastring=null;
                    sb=null;
                     System.out.println("MENSAJE ENVIADO");
                    display.setCurrent(formulario);
                    } catch(Throwable e) { e.printStackTrace();}
            }
            // The connection is closed even when sending failed, as long as Connector.open
            // succeeded.
            if(conn != null) {
                try {
                    conn.close();
                } catch (IOException ex) {
                    System.out.println("ERROR EN CONEXION");
                }
                txtSMS.setString("");
            }   
            } }.start();
        }
	}
	public void itemStateChanged(Item item){
		
	}
	///metodo que confirma si el nombre esta sin cadena de txto------
	private void confirmar_cadenas(String nombre_formulario){
		
			// An empty name shows an alert and saves nothing; any other text, even spaces only, is
			// saved.
			if(nombre_formulario.length() == 0){
				
			confirmar_guardar();
		}
		else{
			guardar_registro();
		}
	
	}

	//AVISO CUANDO FALTA EL NOMBRE AL GUARDAR-------------------------------------------------
	private void confirmar_guardar (){
	
		aviso = new Alert(null);
		aviso.setType(AlertType.INFO);
		aviso.setTitle(Idioma.getString(Idioma.STR_GUARDAR));
		aviso.setString(Idioma.getString(Idioma.STR_MSGSINNOMBRE));
		aviso.setTimeout(1500);
		display.setCurrent(aviso);
	    AlertType.INFO.playSound(display);
	    display.vibrate(1500);
	}
	/////
	private void guardar_registro()  {
			
			// enEdicion is true only after abrir on the full list, so it decides between
			// overwriting the selected record and adding a new one.
			if(enEdicion) {
				
				int indice = fenteto.getSelectedIndex();
				// The selected index of fenteto maps to a record id through ids, so this only
				// holds while fenteto is the full list built by ordenarregistros and not a search
				// result list.
				int id = ((Integer) ids.elementAt(indice)).intValue();
				
				Farmaco registroFarma = new Farmaco((nombre.getString()).toUpperCase(),clave, (principio.getString()).toUpperCase(),clasificacion.getString(),(usoen.getString()).toUpperCase(), (indicaciones.getString()).toUpperCase(),(contraindicaciones.getString()).toUpperCase(),(precauciones.getString()).toUpperCase(),(via_administracion.getString()).toUpperCase(),(notas.getString()).toUpperCase(),ControlFarmaco.getSelectedIndex());
				rs.setRegistroFarma(id, registroFarma.carga());
				tempnombre=(nombre.getString()).toUpperCase();
				tempindicaciones=(indicaciones.getString()).toUpperCase();
				tempviaadministracion=(via_administracion.getString()).toUpperCase();
				System.out.println(tempnombre);
				System.out.println(tempindicaciones);
				System.out.println(tempviaadministracion);
				// Replacing the row in place keeps its index, so the matching entry in ids stays
				// valid.
				fenteto.set(indice, (registroFarma.getPrincipio().toUpperCase())+" "+registroFarma.getNombre(), imagenes[registroFarma.getControl()]);
				fenteto.addCommand(abrir);
				fenteto.addCommand(buscar);
				fenteto.setSelectCommand(abrir);
   
		        display.vibrate(1500);
				AlertType.CONFIRMATION.playSound(display);
		
			}
			else {
				
				Farmaco registroFarma = new Farmaco ((nombre.getString()).toUpperCase(),clave, (principio.getString()).toUpperCase(),clasificacion.getString(),(usoen.getString()).toUpperCase(), (indicaciones.getString()).toUpperCase(),(contraindicaciones.getString()).toUpperCase(),(precauciones.getString()).toUpperCase(),(via_administracion.getString()).toUpperCase(),(notas.getString()).toUpperCase(),ControlFarmaco.getSelectedIndex());
							
				//añadimos un nuevo registro a la base
				ids.addElement(new Integer(rs.nuevoRegistroFarma(registroFarma.carga())));
				//creamos un DB para dosis
				creardosisfarmaco(clave+"dosis");
				tempnombre=(nombre.getString()).toUpperCase();
				tempindicaciones=(indicaciones.getString()).toUpperCase();
				tempviaadministracion=(via_administracion.getString()).toUpperCase();
				System.out.println(tempnombre);
				System.out.println(tempindicaciones);
				System.out.println(tempviaadministracion);
				//añadimo el nombre de la medicina con nombre en la lista de items a mostrar en el display
				fenteto.append( registroFarma.getNombre()+" "+(registroFarma.getPrincipio().toUpperCase()),imagenes[registroFarma.getControl()]);
				
				fenteto.addCommand(abrir);
				fenteto.addCommand(buscar);
				fenteto.setSelectCommand(abrir);

			}
			
			//RETORNO DE LISTA DE FENTETO A FORMULARIO
			display.setCurrent(fenteto);
			display.vibrate(1500);
			AlertType.CONFIRMATION.playSound(display);
		}
	
	//METODO PARA ELIMINAR REGISTRO RMS----------------------------------------------------
	private void eliminar_registro(){
		//elimino db de clave+dosis
		abredosisfarmaco(clave+"dosis");
		cerrardosisfarmaco();
		borrardosisfarmaco(clave+"dosis");
		int indice = fenteto.getSelectedIndex();
		// The id is read from ids before removeElementAt, and both ids and fenteto are shortened
		// at the same index to keep them aligned.
		int id = ((Integer) ids.elementAt(indice)).intValue();
		rs.eliminaRegistroFarma(id);
		ids.removeElementAt(indice);
		fenteto.delete(indice);
		// With no rows left, OPEN and SEARCH go, as ordenarregistros adds them only when records exist.
		if (fenteto.size() == 0) {
			fenteto.removeCommand(abrir);
			fenteto.removeCommand(buscar);
		}
		// A new Command object replaces regresaralista, so commands compared by identity against
		// the old object no longer match it.
		regresaralista = new Command(Idioma.getString(Idioma.STR_REGRESAR), Command.SCREEN, 1);
		Ticker ticker = new Ticker(Idioma.getString(Idioma.STR_MSGELIMINADO));
		formulario.setTicker(ticker);
		tempnombre=null;
		tempindicaciones=null;
		tempviaadministracion=null;
		System.out.println("this.tempnombre"+":"+tempnombre);
		System.out.println("this.tempindicaciones"+":"+tempindicaciones);
		System.out.println("this.tempviaadministracion"+":"+tempviaadministracion);
		
		formulario.removeCommand(eliminar);
		formulario.removeCommand(guardar);
		formulario.removeCommand(cancelar);
		formulario.removeCommand(dosis);
		formulario.removeCommand(cancelar);
		formulario.removeCommand(crear_sms);
		formulario.addCommand(regresaralista);
		formulario.setCommandListener(this); 
		display.setCurrent(formulario); 
		nombre.setString("");
		// Clearing clave means any dose command used before a new clave is set would open a store
		// named "nulldosis".
		clave=null;//limpiar memoria de registro dosis
		principio.setString("");
		clasificacion.setString("");
		usoen.setString(""); 
		indicaciones.setString("");
		contraindicaciones.setString("");
		precauciones.setString("");
		via_administracion.setString("");
		notas.setString("");
		ControlFarmaco.setSelectedIndex(1, true);
		enEdicion = false;
}
	
	//METODO PARA CONFIRMAR LA ELIMINACION DEL REGISTRO RMS
	private void confirmar_eliminar (int opcion,String nom_principio){

		aviso = new Alert("");
		aviso.setType(AlertType.CONFIRMATION);
		aviso.setTitle(Idioma.getString(Idioma.STR_ELIMINAR));
			// The record name is wrapped between two localized strings to make the confirmation
			// message.
			aviso.setString(Idioma.getString(Idioma.STR_MSGELIMINAR1)+nom_principio+Idioma.getString(Idioma.STR_MSGELIMINAR2));
		aviso.setTimeout(Alert.FOREVER);
		
		// Only opcion 1 adds the confirm and back commands; any other value gives an alert with no
		// way to confirm.
		if(opcion==1){
		aviso.addCommand(eliminar_confirmado);
		aviso.addCommand(recargar_formulario);
		}
		aviso.setCommandListener(this); //funcion-comandos
		display.setCurrent(aviso);
		display.vibrate(3000);
		AlertType.WARNING.playSound(display);
		
	}
	
	/*METODO QUE CREA UN TEXT FIELD EN UN FORMULARIO RECIBIENDO COMO PARAMETROS
	 * EL FORMULARIO, LA ETIQUETA Y EL CONTENIDO
	 * */
	private void appendTextFieldForm_dosis(Form form, String etiqueta,String contenido) {
		Ticker ticker = new Ticker(Idioma.getString(Idioma.STR_MSGSINDOSIS));
		textFielddosis = new TextField(etiqueta, contenido, 200,TextField.NON_PREDICTIVE);
		form.setTicker(ticker);
		form.append(textFielddosis);
		form.addCommand(guardar_dosis);
		form.addCommand(cancelar_dosis);
		form.setCommandListener(this);
		display.setCurrent(form);  
	}

	
	
	//METODO PARA LA BUSQUEDA DE UNOS DATOS
	private void pantallabusqueda(){
		display = Display.getDisplay(this);
		txtBusqueda = new TextBox(Idioma.getString(Idioma.STR_BUSCAR), "", 100, TextField.NON_PREDICTIVE);
		txtBusqueda.addCommand(aceptarbusqueda); 
		txtBusqueda.addCommand(regresaralista); 
		txtBusqueda.setCommandListener(this); 
		display.setCurrent(txtBusqueda);
		
	}	
	
		//EVENTO PARA CARGA DE DATOS RMS
	private void buscaEnZonaRegistros() {
		/*abre zona de registros*/
		try {
	        rs = new FarmaRms(ID_RMS);
	        
	    } 
		catch(Exception e) {
			e.printStackTrace();
	    }
		
		abreZonaRegistros();
		try {	
			
			if(records.getNumRecords() > 0) 
			{ 
			//Creacion de  Buscador y un Comparador alpabetico
			Buscador filtro = new Buscador(txtBusqueda.getString().trim());
			Comparador comparar = new Comparador();
			RecordEnumeration recordsEnum = records.enumerateRecords(filtro, comparar, false);
			// The array is sized for every record, but only the first a entries hold ids of
			// matching records; entries past that stay zero.
			recordsId=new int[records.getNumRecords()];
			int a=0;	
			while(recordsEnum.hasNextElement()) {
				// registramos el id de cada uno de los registros resultantes de búsqueda
				recordsId[a] = recordsEnum.nextRecordId();
				a++;
				}  
			}
			
        } catch(Exception e) {
        	e.printStackTrace();
        }
		//Creacion de la lista para desplegar resultados
		// y definición del Título en base al número de coincidencias hayadas
	
		//*********************
		try {
			
			if(records.getNumRecords() > 0) 
			{ 
			
			//Creacion de  Buscador y un Comparador alpabetico
			Buscador filtro = new Buscador(txtBusqueda.getString().trim());
			Comparador comparar = new Comparador();
			// The same filter and comparator as the first pass give the same order, so row i of
			// the result list matches recordsId[i].
			RecordEnumeration recordsEnum = records.enumerateRecords(filtro, comparar, false);
			
			// solo se muestra la lista si el filtro no devolvio todos los registros
			if(records.getNumRecords() != recordsEnum.numRecords()) {
				// The results get a list of their own, so fenteto stays the full list; abrirencontrado
				// reads ids from recordsId by the index in resultados rather than from ids.
				resultados = new List(Idioma.getString(Idioma.STR_RESULTADOS)+" ( "+recordsEnum.numRecords()+" ) ", List.IMPLICIT); //lista-para mostrar los fenteto
				//ACTIVACION DE COMANDOS PARA LISTA
				resultados.addCommand(buscar);
				resultados.addCommand(regresaralista);
			
				resultados.addCommand(salir); 
				int cuenta = recordsEnum.numRecords();
				if(cuenta > 0) {
				while(recordsEnum.hasNextElement()){
					Farmaco farma = new Farmaco(recordsEnum.nextRecord()); 
					resultados.append( farma.getNombre() + " - " + farma.getPrincipio(), imagenes[farma.getControl()]);
					// Adding the same command again on each pass has no further effect; the
					// command is only added when at least one match exists.
					resultados.addCommand(abrirencontrado);
					resultados.setSelectCommand(abrirencontrado);
					}
				}
				new PantPresentacion(display, resultados, 3, 3000); 		
		        resultados.setCommandListener(this); //EVENTOS PARA COMANDOS
		        recordsEnum.destroy();
			}
			}
		} catch(Exception e) {
			System.out.println(e.toString());
		}

		cierraZonaRegistros();
	}
	
	private String leerTXT(String archivo){
		
		StringBuffer cadena =null;
		// getResourceAsStream gives null for a missing file, and reading from null throws inside
		// the try, so the method then returns null.
		InputStream is= getClass().getResourceAsStream(archivo);
		
		try{
				cadena =new StringBuffer();
			int c;
			while((c= is.read()) != -1) {
			//construimos la cadena a partir de los caracteres
				cadena.append((char)c);
						
					}
			is.close();
			//TRATAMIENTO DE ERRORES	
			}catch (Exception e) {	
			return null;
			}
			return cadena.toString();
	}
	/*METODO PAR CREAR SMS CON FARMACO RENDERIZADO
	 */
	private void crearSMS(String numero) {
		display = Display.getDisplay(this);
		// The box allows up to 15 digits in phone number mode; the numero argument fills it in
		// beforehand.
		txtSMS = new TextBox("AL NUMERO / TO NUMBER:", numero, 15, TextField.PHONENUMBER);
        txtSMS.setTicker(new Ticker("ENVIAR COMO SMS / SEND AS SMS"));
        txtSMS.addCommand(enviar_sms);
        txtSMS.addCommand(cancelar_sms);
        txtSMS.setCommandListener(this);
        display.setCurrent(txtSMS);
     
	}
	
	//METODO PARA SOBRE  DE LA APLICACION
	
	private void aviso_acercade(){

		/*CREAMOS EL OBJETO*/
		String str_acercade=null;
		display = Display.getDisplay(this);
		//carga archivo
		switch(idioma){
			case 1: str_acercade="/textos/acercade-en.txt";break;
			case 2: str_acercade="/textos/acercade-es.txt";break;
			default: str_acercade="/textos/acercade-en.txt";break;
		}
		
		String cadena = leerTXT(str_acercade);//ADICION DEL TEXTO
		cajaTexto = new TextBox("ACERCA DE", "", 400, TextField.UNEDITABLE);
		cajaTexto.setTicker(new Ticker("EJEMPLO SOFT. MEXICO"));
		cajaTexto.setString(cadena);
	    /*AGREGAMOS LOS COMANDOS AL FORMULARIO*/
		cajaTexto.addCommand(regresaralista);
		cajaTexto.setCommandListener(this); 
		/* MOSTRAMOS EL MENSAJE EN EL DISPLAY */
		new PantPresentacion(display, cajaTexto, 4, 2000);

}
	



}
