/*
 * Keeps a list of activities in a private SQLite database named "Actividades" and their contacts
 * in a separate "ActividadesLog" database, and lets the user create, delete, show, open and export
 * them. The spinner shows one entry per activity as "codigo | vg (callsign)", and selectedSpinner
 * parses the codigo back out of the selected text, so almost every action starts from that number.
 * loadActividad copies the chosen row into the instance fields (id, callsign, vertice and the
 * rest), which the export and file-naming code then read, so it has to run before them. The single
 * baseDatos field is reopened on whichever database is needed and closed after use, so opening one
 * database replaces the handle to the other. Export builds an ADIF text and a Cabrillo-style text
 * from the contacts, writes both under external storage and offers them to an email chooser.
 */
package dralania.ea4gkq.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseActivity extends Activity {

	Spinner Items;    
	
	private static final String logActividadesBD = "ActividadesLog";
	
	private String PATH;

	final Context context = this;
	
	private Button btCrate, btDelete, btCargar, btgoLog, btsaveLog;
	

	private static final String TAG = "Actividades";
	private static final String actividadesBD = "Actividades";
	
	/**
	 * Runs on every open of the activities database; "if not exists" leaves an existing table and
	 * its rows untouched. The column order here fixes the ACTI_* positions below: codigo 0,
	 * callsign 1, email 2, operators 3, operaname 4, vg 5, dme 6.
	 */
	private static final String crearTablaActividades = "create table if not exists  actividades ("
						+ "codigo integer primary key autoincrement,  " + "callsign text not null, " + "email text not null , "
						+ "operators text null, " + "operaname text null, " + "vg text not null, "+ "dme text not null);";

	List<String> actividadesSpinner = new ArrayList<String>();
	
	String readValue = null;
	
	/**
	 * Positions into rows queried with a null projection, so they follow the order of
	 * crearTablaActividades; reordering the create statement means changing these too.
	 */
	private static final Integer ACTI_CODIGO 	= 0;
	private static final Integer ACTI_CALLSIGN 	= 1;
	private static final Integer ACTI_EMAIL 	= 2;
	private static final Integer ACTI_OPERATORS = 3;
	private static final Integer ACTI_OPERANAME = 4;
	private static final Integer ACTI_VG 		= 5;
	private static final Integer ACTI_DME 		= 6;		
	
	/**
	 * Positions into rows of the ActividadesLog table queried with all columns; they have to
	 * follow that table's column order.
	 */
	private static final Integer LOG_ID = 0, LOG_CODIGO = 1, LOG_QSON = 2, LOG_CALL = 3, LOG_RST_RCVD = 4,
											 LOG_RST_SEND = 5, LOG_BAND = 6, LOG_MODE = 7, LOG_DATE = 8, LOG_TIME = 9;
	
	/**
	 * 0 means no activity has been loaded yet; the go-to-log button treats only a positive id as
	 * loaded.
	 */
	Integer id 				= 0;
	String callsign 		= null;
	String operadores 		= null;
	String operaName 		= null;
	String vertice 			= null;
	String dme 				= null;
	String email 			= null;
	
	String _year, _month, _day, _hh, _mm;
	
	ArrayAdapter<String> adapter;
	
	String logData, adifData;
		
	private SQLiteDatabase baseDatos;	
	
    /**
     * Expects baseDatos to be open on the activities database. insert returns the new row id, or
     * -1 on failure, so "> 0" turns it into success or failure.
     */
    private boolean insertarFila(String callsign, String email, String operators, String operaName, String vg, String dme)  {
        ContentValues valores = new ContentValues();
        valores.put("callsign", callsign);
        valores.put("email", email);
        valores.put("operators", operators);
        valores.put("operaname", operaName);
        valores.put("vg", vg);
        valores.put("dme", dme);
        return baseDatos.insert(actividadesBD, null, valores) > 0;
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database);

		// The adapter wraps the actividadesSpinner list itself, so reloadSpinner only has to
		// refill that list and attach the adapter again.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item , actividadesSpinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		 
		Items = (Spinner) findViewById(R.id.spinner1);
		reloadSpinner();		


		btCrate    = (Button) this.findViewById(R.id.buttonCreate);
		btDelete   = (Button) this.findViewById(R.id.buttonDelete);
		btCargar   = (Button) this.findViewById(R.id.buttonCargarActi);
		btgoLog    = (Button) this.findViewById(R.id.buttongoLog);
		btsaveLog  = (Button) this.findViewById(R.id.buttLogSend);
		
		// Spaces are removed from the whole path, so an app name containing a space yields a
		// folder name without it.
		PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
		PATH = PATH.replace(" ", "");
		
		btCrate.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				createActividad();
			}
		});
		
		btDelete.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				deleteActividad();
			}
		});

		btCargar.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				loadActividad();
			}
		});
		
		btgoLog.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// A positive id means an activity was already loaded; otherwise the current
				// selection is loaded first and goLog runs only if that produced a positive
				// codigo. goLog itself reads the spinner again for the id it passes on.
				if (id > 0) {
					goLog();
				} else {
					loadActividad();
					if (id > 0) goLog();
				}			
			}
		});		
		
		btsaveLog.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// loadActividad returns the highest contact number; it is 0 when nothing is
				// selected or the activity has no contacts, and then no files are generated.
				if (loadActividad() > 0) {
					logCreateSend();
				} else Toast.makeText(getApplicationContext(), "Log vacio", Toast.LENGTH_SHORT).show();							
			}
		});			
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.baseDatos.close();
	}
	
    /**
     * Passes the selected codigo as the "selId" extra, closes the database handle and finishes
     * this activity, so going back does not return to it.
     */
    private void goLog() {   	
    	Integer selId = selectedSpinner();
        if (selId > 0) {
        	Intent intent =  new Intent(this, LogContactsActivity.class);
            Bundle b = new Bundle();
            b.putInt("selId", selId);
            intent.putExtras(b);        		
			this.baseDatos.close();
            startActivity(intent);
            finish();         	          
        }    	
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    /**
     * setCancelable(false) means the dialog closes only through its two buttons. Every field
     * except the email is upper-cased before it is stored.
     */
    private void createActividad() {

    LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.new_actividad, null);

	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	alertDialogBuilder.setView(promptsView);

	final EditText callsign = (EditText) promptsView.findViewById(R.id.etCallSign);
	final EditText email = (EditText) promptsView.findViewById(R.id.etEmail);
	final EditText operaName = (EditText) promptsView.findViewById(R.id.etOperaName);
	final EditText operators = (EditText) promptsView.findViewById(R.id.etOperators);
	final EditText vertice = (EditText) promptsView.findViewById(R.id.etVertice);
	final EditText dme = (EditText) promptsView.findViewById(R.id.etDme);
	
	callsign.setHint("CALLSIGN");
	email.setHint("em@il");

	alertDialogBuilder
	.setCancelable(false)
	.setPositiveButton("Crear",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				abrirBasedatos();
				boolean resultado = insertarFila(callsign.getText().toString().toUpperCase(), email.getText().toString(), operators.getText().toString().toUpperCase(), operaName.getText().toString().toUpperCase(), vertice.getText().toString().toUpperCase(), dme.getText().toString().toUpperCase());
				if (resultado) {
					reloadSpinner();
					Toast.makeText(getApplicationContext(), "Actividad creada", Toast.LENGTH_LONG).show();		
				} else Toast.makeText(getApplicationContext(), "No se ha podido crear la actividad", Toast.LENGTH_LONG).show();
				// The spinner reload above opens and closes its own handle, so baseDatos is
				// reopened here only to be closed.
				baseDatos.close();
			}
		}).setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
			}
		});
	AlertDialog alertDialog = alertDialogBuilder.create();
	alertDialog.show();     	        
    }
   	
    /**
     * selectedSpinner returns -9 when the placeholder is chosen or the text cannot be parsed, so
     * the ">= 0" check keeps the dialog from opening in those cases.
     */
    private void deleteActividad() {
    	Integer selId = selectedSpinner();
        if (selId >= 0) {    	               	
        	new AlertDialog.Builder(this)
        	.setTitle("Vas a borrar una actividad y su log")
        	.setMessage("¿Estas seguro?")
        	.setPositiveButton("Si", new DialogInterface.OnClickListener() {			
        		public void onClick(DialogInterface dialog, int which) {
                	// The selection is read again when the user confirms, since it may have
                	// changed while the dialog was open.
                	Integer selId = selectedSpinner();
                    if (selId >= 0) {    	               	
                    	abrirBasedatos();
                		Integer result = baseDatos.delete(actividadesBD, "codigo = " + selId, null);
                		baseDatos.close();
                		if (result > 0) Toast.makeText(getApplicationContext(), "Actividad borrada", Toast.LENGTH_LONG).show();		
                		else Toast.makeText(getApplicationContext(), "No se pudo borrar la actividad", Toast.LENGTH_LONG).show();
                		// Log rows with the same codigo are deleted whatever the result of the
                		// activity delete, so contacts are removed even if no activity row was
                		// found.
                		abrirBasedatosLog();
                		result = baseDatos.delete(logActividadesBD, "codigo = " + selId, null);
        				baseDatos.close();
        				reloadSpinner();
        				loadActividad();
                		baseDatos.close();
                    }        				
        		}
        	})
        	.setNegativeButton("No", null)
        	.show();
        }                	
    }  
    
    /**
     * Fills the instance fields and the details panel from the selected activity and returns its
     * highest contact number. moveToLast on a query by primary key lands on the single matching
     * row.
     */
    private int loadActividad () {
    	Cursor c;
		Integer selId = selectedSpinner();
		Integer qsos = 0;
    	if (selId >= 0) {
    		abrirBasedatos();
    		c = baseDatos.query(actividadesBD, null, "codigo = " + selId, null, null, null, null);
    		c.moveToLast();
    		id 			= c.getInt(ACTI_CODIGO);
    		callsign 	= c.getString(ACTI_CALLSIGN);
    		vertice 	= c.getString(ACTI_VG);
    		operadores 	= c.getString(ACTI_OPERATORS);
    		operaName 	= c.getString(ACTI_OPERANAME);
    		dme 		= c.getString(ACTI_DME);
    		email 		= c.getString(ACTI_EMAIL);
    		c.close();
    		// The next call reassigns baseDatos to the log database, so the activities handle is
    		// closed first and the close below acts on the log handle.
    		baseDatos.close();
    		qsos = maxQson(id);
    	   	readValue = "<H1>" + callsign + "</H1><br><b>Nombre: " + operaName + "<br><b>REF: </b>"  + 
    	   			vertice + "<br><b>Operadores: </b>"  + operadores + "<br><b>Email: </b>"  + email + "<br><b>DME: </b>"  + 
    			   dme + "<br><b>QSOs: </b>"  + qsos.toString() + "<br>" ;
    		baseDatos.close();
    	} else readValue = "" ;
        TextView textActiDet  = (TextView) findViewById(R.id.textActiDet) ;
        textActiDet.setText(Html.fromHtml(readValue));
        return qsos;
    }
    
    /**
     * Errors are only logged; baseDatos then still holds whatever handle it had before.
     */
    private void abrirBasedatos() {
		try {
			baseDatos =  openOrCreateDatabase(actividadesBD, Context.MODE_PRIVATE, null);
			baseDatos.execSQL(crearTablaActividades);
		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos"  + e);
		}
    }

    private void abrirBasedatosLog() {
		try {
			baseDatos =  openOrCreateDatabase(logActividadesBD, Context.MODE_PRIVATE, null);
			baseDatos.execSQL(LogContactsActivity.crearTablaLog);
		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos"  + e);
		}
    }    
    
    /**
     * Position 0 is always the placeholder, which selectedSpinner recognises by the word
     * "seleccione". Each row becomes, for example, "7 | ABC (XX1YY)": codigo, then vg, then
     * callsign.
     */
    private void reloadSpinner() {
    	actividadesSpinner.clear();
    	actividadesSpinner.add("--Seleccione--");
		abrirBasedatos();
		Cursor c = baseDatos.query(actividadesBD, null, null, null, null, null, null);
		c.moveToFirst();
		while (c.isAfterLast() == false) {
    		Integer id = c.getInt(ACTI_CODIGO);
    		String callsign = c.getString(ACTI_CALLSIGN);
    		String vertice = c.getString(ACTI_VG);
		   	String readValue = "" + id.toString() + " | " + vertice + " (" + callsign + ")";
			actividadesSpinner.add(readValue);
			c.moveToNext();
		}
		c.close();
		baseDatos.close();
		Items.setAdapter(adapter);		
    }
    
    /**
     * Calendar.MONTH counts from 0, hence the +1; single digits get a leading zero, so March
     * becomes 2 + 1 = 3 and then "03", and 9:05 becomes "09" and "05".
     */
    private void getDate() {
		Calendar c = Calendar.getInstance(); 
		_year = Integer.toString(c.get(Calendar.YEAR));
		_month = Integer.toString(c.get(Calendar.MONTH) + 1);
		_day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		_hh = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
		_mm = Integer.toString(c.get(Calendar.MINUTE));	
		if (_month.length() == 1) _month = '0' + _month;
		if (_day.length() == 1) _day = '0' + _day;
		if (_hh.length() == 1) _hh = '0' + _hh;
		if (_mm.length() == 1) _mm = '0' + _mm;
    }
    
    /**
     * Returns the codigo of the selected entry, or -9 for the placeholder or unparsable text. For
     * "12 | ABC (XX1YY)" the text before "|" is "12 ", which is trimmed and parsed to 12.
     */
    private int selectedSpinner() {
		Integer id = -9;
		String selected = Items.getSelectedItem().toString();
    	if (!selected.toLowerCase().contains("seleccione")) {
		    String split = selected.trim().substring(0, selected.indexOf("|"));
		    try {
		    	id = Integer.valueOf(split.trim());
		    }  
		    catch(NumberFormatException nfe)  
		    {  
		        System.out.println("Could not parse " + nfe);
		        id = -9;
		    }
    	} else Toast.makeText(getApplicationContext(), "Seleccione una actividad", Toast.LENGTH_LONG).show();	
    	return id;
    }


    /**
     * Sorts the activity's contacts by qson ascending and takes the last one, so the result is the
     * highest number. With no rows getInt on the empty cursor throws, the exception is caught, and
     * 0 is returned. baseDatos is left open on the log database for the caller to close.
     */
    private Integer maxQson(Integer selId) {
    	Cursor c = null;
    	int qson = 0;
		try {
			baseDatos =  openOrCreateDatabase(logActividadesBD, Context.MODE_PRIVATE, null);
			baseDatos.execSQL(crearTablaActividades);
    		c = baseDatos.query(logActividadesBD, null, "codigo = " + selId, null, null, null, "qson");
    		c.moveToLast();
    		int pos = c.getColumnIndex("qson");
    		qson = c.getInt(pos);		
		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos"  + e);
		} finally {
			if (c != null) c.close();
		}
		return qson;
    }
 
    /**
     * Writes to PATH/LOGS/<callsign>_<vertice><ext>, replacing any file of that name. Only the
     * part of the callsign before a "/" found after the first character is used, so "XX1YY/P" with
     * reference "ABC" gives "XX1YY_ABC.log". Returns the absolute path, or null after showing a
     * toast when anything fails.
     */
    private String logSaveSD(String log, String ext) {
        File gpxfile;
        try {
	        File root = new File(PATH,"LOGS" );
	        if (!root.exists()) {
	            root.mkdirs();
	        }
	        String fileName;
	        int slash = callsign.indexOf("/");
	        if (slash > 0 ) {
	        	fileName = callsign.substring(0, slash) + "_" + vertice + ext;
	        } else fileName = callsign + "_" + vertice + ext;
	        gpxfile = new File(root, fileName);
	        FileWriter writer = new FileWriter(gpxfile);
	        try {
	        	writer.append(log);
	        	writer.flush();
	        } finally {
	        	writer.close();
	        }
        } catch (Exception e) {
			Toast.makeText(getApplicationContext(), "No se pudo generar\r\n" + e.toString(), Toast.LENGTH_LONG).show();
        	return null;
        } 
        return gpxfile.getAbsolutePath();
    }       

    /**
     * Each path becomes a file Uri in EXTRA_STREAM, and ACTION_SEND_MULTIPLE lets the chosen mail
     * app take several attachments.
     */
    private void email(String emailTo, String emailCC,String subject,String emailText,ArrayList<String> filePaths) {
        //* Create the Intent */
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        //* Fill it with Data */
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo}); 
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{emailCC});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        //* Create The URI from the File */
        ArrayList<Uri> uris = new ArrayList<Uri>();     
        for(String file :filePaths) {
           File fileIn = new File(file);
           Uri u = Uri.fromFile(fileIn);
           uris.add(u);
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris); 
        //* Send it off to the Activity-Chooser */
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
    

	/**
	 * logGenerateFiles has to run first because it fills logData and adifData from the loaded
	 * activity and its contacts.
	 */
	private void logCreateSend () {
		Toast.makeText(getApplicationContext(), "Generando ficheros ADI y LOG", Toast.LENGTH_SHORT).show();
		ArrayList<String> filePaths = new ArrayList<String>();
 		logGenerateFiles();
		String filePathLog  = logSaveSD(logData, ".log");
		String filePathAdif = logSaveSD(adifData, ".adi");
		Toast.makeText(getApplicationContext(), "Generando email...", Toast.LENGTH_SHORT).show();
		// Without the .log file nothing is sent; the .adi file is attached when it was written.
		// The recipient fields are left empty for the user to fill in.
		if (filePathLog != null ) {
			filePaths.add(filePathLog);
			if (filePathAdif != null) filePaths.add(filePathAdif);
			email("", "", "Log " + vertice + " Op " + callsign , "Enviado desde DVGE Android", filePaths);
		}
	}		

	/**
	 * Builds both export texts from the loaded activity's fields and its contacts in qson order.
	 * Both headers name the package and its version name, with "unknow" as the version when the
	 * package lookup fails.
	 */
	private void logGenerateFiles () {
		PackageManager manager = this.getPackageManager();
		getDate();
		String bodyAdif, bodyLog, headerAdif, headerLog, _version, _versionName = "DVGE RCH";
		PackageInfo info;
		int i;
		try {
		    info = manager.getPackageInfo(this.getPackageName(),0);
		    _version = info.versionName;
		    _versionName = info.packageName;
		} catch (PackageManager.NameNotFoundException   e1) {
		    _version = "unknow";
		} 
		headerAdif = "ADIF creado por " + _versionName + "(" + _version +
				")\r\n" + "Log de " + callsign + " exportado el " + _day + "/" + _month + "/" + _year + " "  + 
				_hh + ":" + _mm + "\r\nConcurso: Expedición HF\r\n<EOH>\r\n\r\n";											
		headerLog = "START-OF-LOG: 2.0\r\nARRL-SECTION: DX\r\nCALLSIGN: " +
				callsign + " \r\nCLUB: \r\nCONTEST: Expedición HF\r\nCATEGORY: Expedition\r\nCLAIMED-SCORE:\r\n" +  
				 "OPERATORS: " + operadores + "\r\nNAME: " + operaName + 
				 "\r\nADDRESS: \r\nADDRESS: \r\nADDRESS: \r\nCREATED-BY: " + _versionName + "(" + _version + ")\r\n";

		Cursor c = null;
		try {
			String freq;
    		String Md, logCALL, logDATE, logTIME, logBAND, logMODE, logSEND, logRCVD;
    		bodyAdif = "";
    		bodyLog = "";
			baseDatos =  openOrCreateDatabase(logActividadesBD, Context.MODE_PRIVATE, null);
			baseDatos.execSQL(crearTablaActividades);
    		c = baseDatos.query(logActividadesBD, null, "codigo = " + id, null, null, null, "qson");        		
    		c.moveToFirst();   
    		do {
    			        		
    			        		logCALL = c.getString(LOG_CALL);
    			        		logDATE = c.getString(LOG_DATE);
    			        		logTIME = c.getString(LOG_TIME);
    			        		logBAND = c.getString(LOG_BAND);
    			        		logMODE = c.getString(LOG_MODE);
    			        		logSEND = c.getString(LOG_RST_SEND);
    			        		logRCVD = c.getString(LOG_RST_RCVD);
    			        		
    			        		// Each ADIF field is written as <NAME:length>value. Seconds "00"
    			        		// are appended to the time, so its length grows by 2: "1230"
    			        		// becomes "<TIME_ON:6>123000". The 13 in CONTEST_ID is the
    			        		// character count of "Expedición HF". STX and SRX repeat the sent
    			        		// and received reports.
    			        		bodyAdif += "<CALL:" + logCALL.length() + ">" + logCALL +
    			        				"<QSO_DATE:" + logDATE.length() + ">" + logDATE +
    			        				"<TIME_ON:" + (logTIME.length() + 2) + ">" + logTIME + "00" + 
    			        				"<BAND:" + logBAND.length() + ">" + logBAND  + 
    			        				"<CONTEST_ID:13>Expedición HF" + 
    			        				"<MODE:" + logMODE.length() + ">" + logMODE  + 
    			        				"<RST_RCVD:" + logRCVD.length() + ">" + logRCVD + 
    			        				"<RST_SENT:" + logSEND.length() + ">" + logSEND + 
    			        				"<STX:" + logSEND.length() + ">" + logSEND + 
    			        				"<SRX:"  + logRCVD.length() + ">" + logRCVD +
    			        				"<OPERATOR:" + callsign.length() + ">" + callsign + 
    			        				"<EOR>\r\n";
    			        		
    			        		// Maps the band label to the frequency written in the QSO line; a
    			        		// label not listed stays "0000", and the last three labels are
    			        		// copied unchanged.
    			        		freq = "0000";
    			        		if (logBAND.contentEquals("160M")) freq = "1800";
    			        		if (logBAND.contentEquals("80M")) freq = "3500";
    			        		if (logBAND.contentEquals("40M")) freq = "7000";
    			        		if (logBAND.contentEquals("30M")) freq = "10100";
    			        		if (logBAND.contentEquals("20M")) freq = "14000";
    			        		if (logBAND.contentEquals("17M")) freq = "18000";
    			        		if (logBAND.contentEquals("15M")) freq = "21000";
    			        		if (logBAND.contentEquals("12M")) freq = "24890";
    			        		if (logBAND.contentEquals("10M")) freq = "28000";
    			        		if (logBAND.contentEquals("50")) freq = "50";
    							if (logBAND.contentEquals("144")) freq = "144";
    			        		if (logBAND.contentEquals("432")) freq = "432";

    			        		// Maps the mode to a two-letter code by substring tests; later
    			        		// tests override earlier matches, and a mode matching none stays
    			        		// "--".
    			        		Md = "--";
    			
    							if (logMODE.contains("SSB")) Md = "PH";
    							if (logMODE.contains("CW")) Md = "CW";
    							if (logMODE.contains("FM")) Md = "FM";
    							if (logMODE.contains("RTTY")) Md = "RY";
    							if (logMODE.contains("AM")) Md = "AM";
    							if (logMODE.contains("PSK")) Md = "PS";
    							
    							bodyLog += "QSO:";
    							// Right-aligns the frequency to 6 characters: "7000" gets two
    							// spaces, giving "QSO:  7000".
    							for (i = 0; i < 6 - freq.length(); i++) bodyLog += " ";
    							bodyLog += freq + " " + Md + " ";
    							// Expects an 8-character YYYYMMDD date, turning "20240315" into
    							// "2024-03-15"; a shorter value throws and ends the whole export
    							// in the catch below.
    							bodyLog += logDATE.substring(0,4) + "-" + logDATE.substring(4, 6) + "-" + logDATE.substring(6,8) + " "; 
    							bodyLog += logTIME + " " + callsign;
    							// Pads the own callsign to 13 columns; a longer callsign gets no
    							// padding and shifts the columns after it. The sent report is then
    							// written twice, as report and as exchange.
    							for (i = 0; i < 13 - callsign.length(); i++) bodyLog += " ";
    							bodyLog += " " + logSEND + "  " + logSEND + "    "; 
    							bodyLog += " " + logCALL;
    							// The other station's call gets the same 13-column padding before
    							// the received report, which is also written twice.
    							for (i = 0; i < 13 - logCALL.length(); i++) bodyLog += " ";
    							bodyLog += " " + logRCVD + "  " + logRCVD;    			        		 			        		
    			        		bodyLog += "\r\n";     			    			        		
        				
	    	} while (c.moveToNext());
    		// Assigned only after every row has been read, so any exception in the loop, including
    		// the one from an empty result, leaves both fields with their earlier values.
    		adifData = headerAdif + bodyAdif;
    		logData = headerLog + bodyLog;
		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos"  + e);
		} finally {
			if (c != null) c.close();
			// Closes the log database opened above, whether or not the export succeeded.
			baseDatos.close();
		}		
	}
	
}
