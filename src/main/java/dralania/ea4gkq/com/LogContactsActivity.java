/*
 * Keeps a contact log for one activity, chosen by the "selId" intent extra, in a local SQLite
 * table, and shows it in a list where contacts can be added or deleted. onCreate reads the
 * existing rows through loadLog into the shared details list, which CustomAdapter displays, and
 * reads the activity's header data from a separate database for the window title. addToLog rejects
 * a contact already logged on the same band and mode, numbers a new one from maxQson, appends it
 * to details and inserts it. Deleting goes from a row tap through delFromLog, which removes the
 * row, then clears and reloads details. The baseDatos field is reopened through abrirBasedatos
 * before database work and closed afterwards, and a partial wake lock is held from onCreate until
 * onDestroy.
 */
package dralania.ea4gkq.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class LogContactsActivity extends Activity {

	private Button			btAddLog;
	private Button			EA1;
	private Button			EA2;
	private Button			EA3;
	private Button			EA4;
	private Button			EA5;
	private Button			EA6;
	private Button			EA7;
	private Button			EA8;
	private Button			EA9;
	private Button			QRP;
	private Button			PORT;
	/**
	 * Activity key read from the intent extras; Bundle.getInt yields 0 when the key is absent.
	 * Every query and insert filters on codigo equal to this value.
	 */
	private Integer			selId;		// id del registro de actividad seleccionado
	private SQLiteDatabase		baseDatos;
	private final static String	actividadesBD = "Actividades";
	/**
	 * Column order here fixes the positions used by the LOG_ constants: id 0, codigo 1, qson 2,
	 * call 3, through time 9. Because of "if not exists", running it on every open leaves existing
	 * rows untouched.
	 */
	static final String	crearTablaLog = "create table if not exists ActividadesLog (id integer primary key autoincrement ,codigo integer , qson integer   , call text not null, rst_rcvd integer not null , rst_send integer not null, band text not null, mode text not null, date text not null, time text not null);";
	private static final String	logActividadesBD = "ActividadesLog";
	/**
	 * Column positions read from the Actividades table by loadActividad.
	 */
	private static final Integer	ACTI_CODIGO     = 0;
	private static final Integer	ACTI_CALLSIGN   = 1;
	private static final Integer	ACTI_EMAIL      = 2;
	private static final Integer	ACTI_OPERATORS  = 3;
	private static final Integer	ACTI_OPERANAME  = 4;
	private static final Integer	ACTI_VG     	= 5;
	private static final Integer	ACTI_DME     	= 6;
	/**
	 * Column positions in ActividadesLog; they must follow the column order of crearTablaLog.
	 */
	private static final Integer	LOG_ID			= 0;
	private static final Integer	LOG_CODIGO		= 1;
	private static final Integer	LOG_QSON		= 2;
	private static final Integer	LOG_CALL		= 3;
	private static final Integer	LOG_RST_RCVD	= 4;
	private static final Integer	LOG_RST_SEND	= 5;
	private static final Integer	LOG_BAND		= 6;
	private static final Integer	LOG_MODE		= 7;
    private static final Integer	LOG_DATE		= 8;
    private static final Integer	LOG_TIME		= 9;
	private Spinner                 spinnerMode;
	private Spinner                 spinnerBand;
	private EditText                   userInputCall;
	private EditText                   userInputRecivRST;
	String                          readValue = null;
	String                          callsign  = null;
	String                          operadores = null;
	String                          vertice = null;
	String                          dme = null;
	String                          email = null;
	private String                  yyyymmdd;
	private String                  hhmm;
	private WakeLock                wakeLock;
    /**
     * Number of contacts currently held in details, shown in the title. loadLog recounts it and
     * addToLog adjusts it.
     */
    Integer                         qsos = 0;
    Integer                         result;
    private static final String TAG = "Log";
    ListView                                logList;
    ListAdapter                             cLog;
    ArrayList<logDetails>                   details;
    logDetails                              Detail;
    AdapterView.AdapterContextMenuInfo          info;

    /**
     * Highest contact number seen so far; addToLog increments it to number each new contact. A
     * delete does not lower it, because delFromLog ignores loadLog's return value, so the next
     * contact still gets the next number after the previous highest.
     */
    int                                     maxQson;
    /**
     * Zero-padded UTC parts filled by getDateUTC and joined into yyyymmdd and hhmm.
     */
    String                                  _year;
    String                                  _month;
    String                                  _day;
    String                                  _hh;
    String                                  _mm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_log_contacts);
		
		btAddLog = (Button) findViewById(R.id.buttAddToLog);

        EA1 = (Button) findViewById(R.id.buttEA1);

        EA2 = (Button) findViewById(R.id.buttEA2);

        EA3 = (Button) findViewById(R.id.buttEA3);

        EA4 = (Button) findViewById(R.id.buttEA4);

        EA5 = (Button) findViewById(R.id.buttEA5);

        EA6 = (Button) findViewById(R.id.buttEA6);

        EA7 = (Button) findViewById(R.id.buttEA7);

        EA8 = (Button) findViewById(R.id.buttEA8);

        EA9 = (Button) findViewById(R.id.buttEA9);

        QRP = (Button) findViewById(R.id.buttQRP);

        PORT = (Button) findViewById(R.id.buttPort);

        Bundle extras = getIntent().getExtras();
		// A missing extras bundle would throw here.
		selId = extras.getInt("selId");

		spinnerMode = (Spinner) findViewById(R.id.spinnerMode);
		spinnerBand = (Spinner) findViewById(R.id.spinnerBand);

		userInputCall = (EditText)findViewById(R.id.editCall);
        userInputRecivRST = (EditText)findViewById(R.id.editSendRST);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			userInputCall.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}

        logList = (ListView) findViewById(R.id.LogList);
        details = new ArrayList<logDetails>();

        // Preselects the third entry of the band spinner.
        spinnerBand.setSelection(2);

        // loadLog reads through baseDatos, so the database must be opened first. It is closed
        // right after so it is not held open while the screen idles.
        abrirBasedatos();
        maxQson = loadLog();
        baseDatos.close();

		loadActividad();

        getDateUTC();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Partial wake lock keeps the CPU running while the log is open. It is released only in
		// onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "no sleep");
		wakeLock.acquire();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 


        // The adapter keeps a reference to the same details list, so later adds, removes and
        // clears show up after redrawLogData.
        cLog = new CustomAdapter(details, this);
        logList.setAdapter(cLog);
        logList.setFocusable(false);
        if (details.size() > 1) {
            logList.setSelection(details.size() - 1);
        }

		userInputCall.setOnKeyListener(new OnKeyListener()
		{
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		      if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		        (keyCode == KeyEvent.KEYCODE_ENTER))
		      {
		    	userInputCall = (EditText)findViewById(R.id.editCall);
		    	String palete = userInputCall.getText().toString();
		    	// Enter with three characters or fewer does nothing. The event is still consumed,
		    	// so Enter never moves focus away from a short call.
		    	if(palete.length() > 3) {
		    		userInputCall.requestFocus();
		    		addToLog();
		        	return true;
		    	}
		    	return true;
		      }
		      return false;
		    }
		});

        // Enter in the RST field logs the contact; addToLog itself applies the length check on the
        // call. Focus and the soft keyboard then return to the call field for the next entry.
        userInputRecivRST.setOnKeyListener(new OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    addToLog();
                    userInputCall = (EditText)findViewById(R.id.editCall);
                    userInputCall.setFocusable(true);
                    userInputCall.setFocusableInTouchMode(true);
                    userInputCall.requestFocus();

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    return true;
                }
                return false;
            }
        });
		
	    btAddLog.setOnClickListener(new OnClickListener() {
	    	public void onClick(View arg0) {
	    		addToLog();
	    	}
	    });

        EA1.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA1");
            }
        });

        EA2.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA2");
            }
        });

        EA3.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA3");
            }
        });

        EA4.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA4");
            }
        });

        EA5.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA5");
            }
        });

        EA6.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA6");
            }
        });

        EA7.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA7");
            }
        });

        EA8.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA8");
            }
        });

        EA9.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addPref("EA9");
            }
        });

        QRP.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addSuf("/QRP");
            }
        });

        PORT.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                addSuf("/P");
            }
        });

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		baseDatos.close();
		wakeLock.release();
	}
	
	@Override
	public void onBackPressed() {
		// Asks for confirmation before leaving. "Yes" closes the database and finishes; "No" has a
		// null listener, so the dialog just closes.
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.vgrchlogo)
			.setTitle("Cerrando el log...")
			.setMessage("¿Estas seguro?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) {
		        	baseDatos.close();
		        	finish();

		        }

		    })
		    .setNegativeButton("No", null)
		    .show();
	}

    /**
     * Puts a prefix in front of the typed call and uppercases the result; "abc" with "EA4" becomes
     * "EA4ABC". The cursor is then placed at the end.
     */
    public void addPref(String val) {
        // getting the EditText's content
        String newVal = val + userInputCall.getText().toString();
        // putting the text back into the EditText
        userInputCall.setText(newVal.toUpperCase());
        // cursor at the end of the content
        userInputCall.setSelection(newVal.length());
    }

    /**
     * Appends a suffix in the same way, so "EA4ABC" with "/P" becomes "EA4ABC/P".
     */
    public void addSuf(String val) {
        // getting the EditText's content
        String newVal = userInputCall.getText().toString() + val;
        // putting the text back into the EditText
        userInputCall.setText(newVal.toUpperCase());
        // cursor at the end of the content
        userInputCall.setSelection(newVal.length());
    }

	/**
	 * Returns the highest qson for this activity by sorting the rows on qson and reading the last
	 * one. With no rows, getInt fails off the cursor, the catch logs it, and 0 is returned.
	 */
	private Integer maxQson() {

		int max = 0;
		int pos=0;
		Cursor c = null;

		try {
			abrirBasedatos();
			// Lectura de todos los campos de la tabla logActividadesBD
			c = baseDatos.query(logActividadesBD, null,"codigo = " + selId, null, null, null, "qson");
			
			c.moveToLast();
			pos=c.getColumnIndex("qson");
			max = c.getInt(pos);

		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos" + e);
		} finally {
			if (c != null) c.close();
		}
		return max;
	}

    /**
     * Appends a logDetails for every row of this activity to details, recounts qsos and returns
     * the highest qson. baseDatos must already be open, and callers that reload clear details
     * first to avoid duplicates. With no rows, moveToFirst leaves the cursor before the start,
     * getInt throws, and the catch leaves details unchanged, qsos at 0 and the result 0.
     */
    private Integer loadLog() {

        int value = 0;
        int max = 0;
        qsos = 0;
        Cursor c = null;

        try {

            c = baseDatos.query(logActividadesBD, null,"codigo = " + selId, null, null, null, null);

            c.moveToFirst();

            do {
                value = c.getInt(LOG_QSON);

                Detail = new logDetails();

                Detail.setCallSign(c.getString(LOG_CALL));
                Detail.setNumQso(value);
                Detail.setDate(c.getString(LOG_DATE));
                Detail.setTime(c.getString(LOG_TIME));
                Detail.setBand(c.getString(LOG_BAND));
                Detail.setMode(c.getString(LOG_MODE));

                details.add(Detail);
                qsos = qsos + 1;

                // Tracks the maximum rather than the last row, because the query has no ordering.
                if (value > max)
                    max = value;

            } while(c.moveToNext());

        } catch (Exception e) {
            Log.i(TAG, "Error al abrir o crear la base de datos" + e);
        } finally {
            if (c != null) c.close();
        }
        return max;
    }

	@SuppressLint("DefaultLocale")
	private void addToLog() {
		// Calls of three characters or fewer are ignored silently.
		if(userInputCall.getText().toString().length() > 3) {
			// Refreshes yyyymmdd and hhmm so the contact is stamped with the current UTC time.
			getDateUTC();
			abrirBasedatos();
			// Buscar si el contacto ya existe en esta banda y modo
            Cursor cursor = baseDatos.query(logActividadesBD, null, "codigo = " + selId + " AND call = ? AND band = ? AND mode = ?",
                    new String[] { userInputCall.getText().toString().toUpperCase(), spinnerBand.getSelectedItem().toString().toUpperCase(), spinnerMode.getSelectedItem().toString().toUpperCase() },
                    null, null, null);


			// No row with this call, band and mode exists for the activity, so it is a new
			// contact. Example: with maxQson 12 it is stored and listed as contact 13.
			if(!(cursor.moveToFirst())){
                maxQson++;
                qsos = qsos + 1;
				ContentValues values = new ContentValues();
                values.put("codigo", selId);
                values.put("qson", maxQson);
				values.put("call", userInputCall.getText().toString().toUpperCase());
                // The value typed in userInputRecivRST is stored as rst_rcvd, while rst_send is
                // always "59".
                values.put("rst_rcvd", userInputRecivRST.getText().toString());
                values.put("rst_send", "59");
                values.put("band", spinnerBand.getSelectedItem().toString().toUpperCase());
				values.put("mode", spinnerMode.getSelectedItem().toString().toUpperCase());
				values.put("date", yyyymmdd);
                values.put("time", hhmm);

                Detail = new logDetails();

                // The list entry is built from the same inputs as the database row; the logDetails
                // setters uppercase them and reformat date and time.
                Detail.setCallSign(userInputCall.getText().toString());
                Detail.setNumQso(maxQson);
                Detail.setDate(yyyymmdd);
                Detail.setTime(hhmm);
                Detail.setBand(spinnerBand.getSelectedItem().toString());
                Detail.setMode(spinnerMode.getSelectedItem().toString());

                // The entry is shown before the insert runs, so the failure branch below must take
                // it out again.
                details.add(Detail);

                redrawLogData();

                if (baseDatos.insert(logActividadesBD, null, values) == -1) {
                    Toast.makeText(getApplicationContext(), "Error al crear registro", Toast.LENGTH_LONG).show();
                    // The contact was not stored, so the list and counters drop it again.
                    details.remove(Detail);
                    maxQson--;
                    qsos = qsos - 1;
                    redrawLogData();
                }
                else {
                    // After a successful insert the form is reset to an empty call with the RST
                    // back at "59".
                    userInputCall.setText("");
                    userInputRecivRST.setText("59");
                    userInputCall.requestFocus();
                    updateTitulo();
                }
			}
			else {
				// A repeated call on the same band and mode is refused with a dialog and nothing
				// changes. Its button only closes the dialog.
				new AlertDialog.Builder(this).setIcon(R.drawable.emo_im_sad).setTitle("Registro duplicado").setMessage("No se añadira")
						.setPositiveButton("Anular", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
							}
						}).show();
			}
			cursor.close();
			baseDatos.close();
		}
	}

    /**
     * Setting the adapter to null and back makes the ListView rebuild all rows from details, since
     * CustomAdapter never signals changes itself.
     */
    private void redrawLogData (){
        ListAdapter test = logList.getAdapter();
        logList.setAdapter(null);
        logList.setAdapter(test);
        logList.setFocusable(false);
        // Scrolls to the newest contact; with one entry or none the list is already at the top.
        if (details.size() > 1) {
            logList.setSelection(details.size() - 1);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadActividad() {
		// Reads the header data only for a non-negative key. If the query fails, the catch logs it
		// and the fields stay null, so the title shows "null" in their place.
		if(selId>=0){
			SQLiteDatabase baseDatosActi = null;
			Cursor cursor = null;
			try {
				baseDatosActi = openOrCreateDatabase(actividadesBD, Context.MODE_PRIVATE, null);
				// Lectura de todos los campos de la tabla actividadesBD
				cursor = baseDatosActi.query(actividadesBD, null, "codigo = " + selId, null, null, null, null);

				// With several rows for the same codigo, the last one wins.
				cursor.moveToLast();
				callsign     = cursor.getString(ACTI_CALLSIGN);
				vertice      = cursor.getString(ACTI_VG);
				operadores   = cursor.getString(ACTI_OPERATORS);
				dme          = cursor.getString(ACTI_DME);
				email        = cursor.getString(ACTI_EMAIL);

			} catch (Exception e) {
				Log.i(TAG, "Error al abrir o crear la base de datos" + e);
			} finally {
				if (cursor != null) cursor.close();
				if (baseDatosActi != null) baseDatosActi.close();
			}
			
		}
		else {
			readValue = "";
		}
		updateTitulo();
	}

	/**
	 * Deletion is matched on activity, call and contact number, so only that one contact goes even
	 * if the call appears on other bands. On success, details is cleared and reloaded from the
	 * database, and both the list and the title are refreshed.
	 */
	private void delFromLog(final String callLog, final int numQso) {

		new AlertDialog.Builder(this)
		.setTitle("Va a borrar el contacto con " + callLog)
		.setMessage("¿Estas seguro?")
		.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				abrirBasedatos();
				// Borrar el registro seleccionado de la base de datos
				result = baseDatos.delete(logActividadesBD, "codigo = " + String.valueOf(selId) + " AND call = ? AND qson = ?", new String[] { callLog, String.valueOf(numQso) });
				if (result > 0){
					Toast.makeText(getApplicationContext(), "Registro borrado", Toast.LENGTH_SHORT).show();
                    details.clear();
                    loadLog();
                    redrawLogData();
                    updateTitulo();
				}
				else{
					Toast.makeText(getApplicationContext(), "No se pudo borrar el registro", Toast.LENGTH_LONG).show();
				}
				baseDatos.close();
			}
		})
		.setNegativeButton("No", null)
		.show();
	}

	/**
	 * Title reads like "callsign | vertice | QSOs:5", using the values from loadActividad and the
	 * current qsos.
	 */
	private void updateTitulo() {
		setTitle(callsign + " | " + vertice + " | QSOs:" + qsos);
	}
	
	/**
	 * Opens the ActividadesLog database file and makes sure its table exists. On failure it logs
	 * and shows a toast, and baseDatos keeps whatever it held before.
	 */
	private void abrirBasedatos() {
		try {
			baseDatos = openOrCreateDatabase(logActividadesBD, Context.MODE_PRIVATE, null);
			baseDatos.execSQL(crearTablaLog);

		} catch (Exception e) {
			Log.i(TAG, "Error al abrir o crear la base de datos" + e);
			Toast.makeText(getApplicationContext(), "Error al abrir o crear la base de datos" + e, Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Builds yyyymmdd and hhmm from the current UTC time. Calendar.MONTH counts from 0, hence the
     * +1.
     */
    private void getDateUTC() {

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        _year = Integer.toString(c.get(Calendar.YEAR));
        _month = Integer.toString(c.get(Calendar.MONTH) + 1);
        _day = Integer.toString(c.get(Calendar.DATE));
        _hh = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
        _mm = Integer.toString(c.get(Calendar.MINUTE));

        // Pads to two digits: month 3 becomes "03". With all four fields padded, yyyymmdd is
        // always 8 characters and hhmm always 4, which is what setDate and setTime slice.
        if (_month.length() == 1)
            _month = "0" + _month;
        if (_day.length() == 1)
            _day = "0" + _day;
        if (_hh.length() == 1)
            _hh = "0" + _hh;
        if (_mm.length() == 1)
            _mm = "0" + _mm;

        yyyymmdd = _year + _month + _day;
        hhmm = _hh + _mm;

    }

    /**
     * List adapter over the shared details list. Each row shows one contact, and tapping either
     * its delete icon or its time starts delFromLog for that row.
     */
    public class CustomAdapter extends BaseAdapter {

        private ArrayList<logDetails> _data;
        Context _c;

        CustomAdapter(ArrayList<logDetails> data, Context c) {
            _data = data;
            _c = c;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        /**
         * Row ids are just positions; nothing relies on a stable id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row view when one is passed in, so every field and listener is set
            // again below.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_log, null);
            }
            TextView  number = (TextView)  v.findViewById(R.id.textViewNumber);
            TextView  callsign = (TextView)  v.findViewById(R.id.textViewCall);
            TextView  date = (TextView)  v.findViewById(R.id.textViewDate);
            TextView  time = (TextView)  v.findViewById(R.id.textViewTime);
            TextView  band = (TextView)  v.findViewById(R.id.textViewBand);
            TextView  mode = (TextView)  v.findViewById(R.id.textViewMode);

            ImageView imgDele = (ImageView) v.findViewById(R.id.imageDelete);
            imgDele.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the stored uppercase call and the contact number, which match the
                    // columns delFromLog filters on.
                    delFromLog(_data.get(position).getCallSign(), _data.get(position).getNumQso());
                }
            });

            time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFromLog(_data.get(position).getCallSign(), _data.get(position).getNumQso());
                }
            });

            logDetails log = _data.get(position);

            number.setText(Integer.toString(log.numQso));
            callsign.setText(log.callSign);
            date.setText(log.date);
            time.setText(log.time);
            mode.setText(log.mode);
            band.setText(log.band);

            return v;
        }
    }

    /**
     * One list entry. The setters normalise the text: calls, bands and modes are uppercased, and
     * date and time are reformatted for display. The adapter reads the fields directly.
     */
    public class logDetails {
        int numQso;
        String callSign;
        String date;
        String time;
        String mode;
        String band;

        public int getNumQso() {
            return numQso;
        }
        public void  setNumQso(int val) {
            numQso = val;
        }
        public String getCallSign() {
            return callSign;
        }
        public void  setCallSign(String val) {
            callSign = val.toUpperCase();
        }
        public String getDate() {
            return date;
        }
        public void  setDate(String val) {
            // Expects at least eight characters in yyyymmdd form and keeps only day and month; a
            // value ending in "0305" becomes "05/03". A shorter string throws
            // StringIndexOutOfBoundsException.
            date = val.substring(6,8)+"/"+val.substring(4,6);
        }
        public String getTime() {
            return time;
        }
        public void  setTime(String val) {
            // Expects at least four characters in hhmm form; "0907" becomes "09:07".
            time = val.substring(0,2)+":"+val.substring(2,4);
        }
        public String getBand() {
            return band;
        }
        public void  setBand(String val) {
            band = val.toUpperCase();
        }
        public String getMode() {
            return mode;
        }
        public void  setMode(String val) {
            mode = val.toUpperCase();
        }

    }

}
