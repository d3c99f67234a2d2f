/*
 * Holds one map point's attributes as text and turns them into an HTML detail block.
 * setCoordinates parses a "longitude,latitude[,altitude]" string into the latitude, longitude and
 * altitude fields, and setColorPoint derives estado from a color name. getInfoDet reads these
 * fields, so the setters should run first, and any field left unset appears in the output as the
 * text "null".
 */
package dralania.ea4gkq.com;

import android.util.Log;

public class Placemark {

	/**
	 * Values are stored as raw text with no parsing or checks. altura is the height shown in the
	 * detail text, while altitude is set only by setCoordinates or setAltitude.
	 */
	String nombre, municipio, dme, provincia, altura, ign, bandera, actividades, qso, ssb, cw, digitales, ultima, fecha, 
	foto, estado, title, description, descripcion, colorPoint, address, altitude;
	
	/**
	 * Only setCoordinates assigns these two fields.
	 */
	String latitude, longitude;
	/**
	 * Holds the last split result with its first two entries trimmed in place. A null input keeps
	 * the previous array, because split throws before the assignment.
	 */
	String[] coordinates;

	
	
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getMunicipio() {
		return municipio;
	}
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	public String getDme() {
		return dme;
	}
	public void setDme(String dme) {
		this.dme = dme;
	}
	public String getProvincia() {
		return provincia;
	}
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}
	public String getAltura() {
		return altura;
	}
	public void setAltura(String altura) {
		this.altura = altura;
	}
	public String getIgn() {
		return ign;
	}
	public void setIgn(String ign) {
		this.ign = ign;
	}
	public String getBandera() {
		return bandera;
	}
	public void setBandera(String bandera) {
		this.bandera = bandera;
	}
	public String getActividades() {
		return actividades;
	}
	public void setActividades(String actividades) {
		this.actividades = actividades;
	}
	public String getQso() {
		return qso;
	}
	public void setQso(String qso) {
		this.qso = qso;
	}
	public String getSsb() {
		return ssb;
	}
	public void setSsb(String ssb) {
		this.ssb = ssb;
	}
	public String getCw() {
		return cw;
	}
	public void setCw(String cw) {
		this.cw = cw;
	}
	public String getDigitales() {
		return digitales;
	}
	public void setDigitales(String digitales) {
		this.digitales = digitales;
	}
	public String getUltima() {
		return ultima;
	}
	public void setUltima(String ultima) {
		this.ultima = ultima;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getFoto() {
		return foto;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		
		this.title = title;
		
		
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
	
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		
		this.descripcion = descripcion;
	}
	
	/**
	 * Expects "longitude,latitude[,altitude]" text. Missing or empty longitude and latitude fall
	 * back to -4 and 44, and any failure (null input, fewer than two parts) resets both to those
	 * defaults.
	 */
	public void setCoordinates(String descripcion) {
		
		try{
			
			// split drops trailing empty strings, so "x," yields only one part and ends in the
			// catch block.
			coordinates = descripcion.split(",");

			// Resetting the defaults before parsing stops a repeated call from keeping the
			// previous point's values.
			longitude = "-4";
			latitude = "44";
			altitude = null;
			
			
			// With only one part, reading index 1 throws and the catch applies the defaults. For
			// example, "-3.7, 40.4" gives longitude "-3.7" and latitude "40.4", while " , 40.4"
			// keeps longitude "-4".
			coordinates[0] = coordinates[0].trim();
			coordinates[1] = coordinates[1].trim();
			
			
			
			if(!coordinates[0].contentEquals("")){
				
				longitude = coordinates[0];
			

				
			}
			if(!coordinates[1].contentEquals("")){
				
                latitude  = coordinates[1];
			

				
			}
 			// The altitude is optional: with only two parts it is "0", as in the marker files.
 			altitude  = coordinates.length > 2 ? coordinates[2] : "0";
 			
		}
		catch(Exception xpe){
			// On failure altitude becomes "999", not the "0" used when only the altitude part is
			// missing.
			Log.e("XLM","setCoordinates", xpe);
			longitude = "-4";
			latitude = "44";
			altitude = "999";

		}
		
	
		   
		
	}
	public String[] getCoordinates() {
		return coordinates;
	}
	
	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	public String getAltitude() {
		return altitude;
	}
	
	
	/**
	 * Each check runs independently, so a name containing several colors ends with the last match
	 * in the order amarillo, rojo, verde, azul. A name with none of them leaves estado unchanged,
	 * and a match overwrites any value set earlier through setEstado.
	 */
	public void setColorPoint(String color) {
		this.colorPoint = color;
		

		
		if(colorPoint.contains("amarillo")) {
			

            estado="Activable YA!";
		}
		
		if(colorPoint.contains("rojo")) {
			
			
            estado="Activado menos de 1 año";
		}
		
		if(colorPoint.contains("verde")) {
			
			
            estado="Nunca activado";
		}
		
		if(colorPoint.contains("azul")) {
			
			
            estado="Menos 1 año pocos QSO";
		}
		
	}
	public String getColorPoint() {
		return colorPoint;
	}
	
	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	
	
	
	/**
	 * Builds HTML from h2, b and br tags. Latitude and longitude come from setCoordinates, and the
	 * height comes from altura.
	 */
	public String getInfoDet() {
		
		String ultimaTXT="";
        // An ultima of exactly "0" leaves out the last-activity line; any other value prints it
        // together with fecha.
        if(ultima.contentEquals("0")) {
			
       	    ultimaTXT = "";
			
		} else {
			
			ultimaTXT = "<b>Última actividad por:</b> "+ultima+" <b>Fecha:</b> "+fecha+"<br><br>\n\n";
		}
        
        String info = "<h2>"+ nombre +"</h2>\n\n" +
				
				"<b>"+municipio +" - " +provincia+"</b>   <b>DME:</b> "+dme+"<br><br>\n\n" +
				        		"<b>Lat:</b> "+ latitude +" <b>Long:</b> "+ longitude+" <b>Alt:</b> "+ altura+"<br>\n" +
				        		"<b>QSO: </b>"+ qso +" "+
				        		"<b>SSB: </b>"+ ssb +" "+
				        		"<b>CW: </b>"+ cw +" "+
				        		"<b>DIGI: </b>"+ digitales +"<br>\n" +
				        		"<b>Total actividades: </b>"+ actividades +"<br><br>\n\n"+ ultimaTXT +"<b>"+ estado +"</b><br>\n" ;
		return info;
	}
	
	
    
    

}
