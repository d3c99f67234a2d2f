package dralania.ea4gkq.com;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an XmlDataSet from either marker elements that carry their data as attributes or KML
 * Placemark elements that carry it as child text.
 */
public class SaxHandler extends DefaultHandler{
	
		// ===========================================================
		// Fields
		// ===========================================================

		private boolean in_kmltag = false;
		private boolean in_placemarktag = false;
		private boolean in_nametag = false;
		private boolean in_descriptiontag = false;
		private boolean in_descripciontag = false;
		private boolean in_geometrycollectiontag = false;
		private boolean in_linestringtag = false;
		private boolean in_pointtag = false;
		private boolean in_coordinatestag = false;
		private boolean in_foldertag = false;
		private boolean in_colorPoint = false;
		private StringBuffer bufferDescripcion;
		private StringBuffer bufferDescription;
		private StringBuffer bufferPosicion;
		private StringBuffer bufferName;
		private StringBuffer bufferColor;

		private XmlDataSet XmlDataSet = new XmlDataSet();

		public XmlDataSet getParsedData() {
			return this.XmlDataSet;
		}

		// ===========================================================
		// Methods
		// ===========================================================
		@Override
		public void startDocument() throws SAXException {

			// Resetting here lets one handler parse several documents without mixing their
			// results.
			this.XmlDataSet = new XmlDataSet();
		}

		@Override
		public void endDocument() throws SAXException {

		}

		/** Gets be called on opening tags like:
		 * <tag>
		 * Can provide attribute(s), when xml was like:
		 * <tag attribute="attributeValue">*/
		@Override
		public void startElement(String namespaceURI, String localName,
                String qName, Attributes atts) throws SAXException {
			// Matching is on localName, which a namespace-aware parser fills in.
			if (localName.equals("kml")) {
				this.in_kmltag = true;
			}else if (localName.equals("marker")) {
				this.XmlDataSet.setCurrentPlacemark(new Placemark());
				this.XmlDataSet.getCurrentPlacemark().setTitle(atts.getValue("name"));
				// KML order is longitude, latitude, altitude, so lng="-3.7" and lat="40.4" give
				// "-3.7,40.4,0". A missing attribute becomes the text "null".
				this.XmlDataSet.getCurrentPlacemark().setCoordinates(
						atts.getValue("lng") + "," + atts.getValue("lat") + "," + 0);
				this.XmlDataSet.getCurrentPlacemark().setColorPoint(atts.getValue("category"));
				this.XmlDataSet.getCurrentPlacemark().setNombre(atts.getValue("nombre"));
				this.XmlDataSet.getCurrentPlacemark().setMunicipio(atts.getValue("municipio"));
				this.XmlDataSet.getCurrentPlacemark().setDme(atts.getValue("dme"));
				this.XmlDataSet.getCurrentPlacemark().setProvincia(atts.getValue("provincia"));
				this.XmlDataSet.getCurrentPlacemark().setAltura(atts.getValue("altura"));
				this.XmlDataSet.getCurrentPlacemark().setIgn(atts.getValue("ign"));
				this.XmlDataSet.getCurrentPlacemark().setBandera(atts.getValue("bandera"));
				this.XmlDataSet.getCurrentPlacemark().setActividades(atts.getValue("actividades"));
				this.XmlDataSet.getCurrentPlacemark().setQso(atts.getValue("qso"));
				this.XmlDataSet.getCurrentPlacemark().setSsb(atts.getValue("ssb"));
				this.XmlDataSet.getCurrentPlacemark().setCw(atts.getValue("cw"));
				this.XmlDataSet.getCurrentPlacemark().setDigitales(atts.getValue("digitales"));
				this.XmlDataSet.getCurrentPlacemark().setUltima(atts.getValue("ultima"));
				this.XmlDataSet.getCurrentPlacemark().setFecha(atts.getValue("fecha"));
				this.XmlDataSet.getCurrentPlacemark().setFoto(atts.getValue("foto"));
				// A marker has no child content to wait for, so it is added as soon as its start
				// tag is read.
				this.XmlDataSet.addCurrentPlacemark();				
			}else if (localName.equals("Placemark")) {
				this.in_placemarktag = true;
				this.XmlDataSet.setCurrentPlacemark(new Placemark());
			}else if (localName.equals("name")) {
				this.bufferName = new StringBuffer();
				this.in_nametag = true;
			}else if (localName.equals("description")) {
				// A new buffer per element keeps text from an earlier element out of this one.
				this.bufferDescription = new StringBuffer();
				this.in_descriptiontag = true;
			}else if (localName.equals("descripcion")) {
				this.bufferDescripcion = new StringBuffer();
				this.in_descripciontag = true;
			}else if (localName.equals("GeometryCollection")){
				this.in_geometrycollectiontag = true;
			}else if (localName.equals("LineString")){
				this.in_linestringtag = true;
			}else if (localName.equals("Point")){
				this.in_pointtag = true;
			}else if (localName.equals("coordinates")){
				this.bufferPosicion = new StringBuffer();
				this.in_coordinatestag = true;
			}else if (localName.equals("Folder")){
				this.in_foldertag = true;
			}else if (localName.equals("styleUrl")){
				this.bufferColor = new StringBuffer();
				this.in_colorPoint = true;
			}
		}

		/** Gets be called on closing tags like:
		 * </tag> */
		@Override
		public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {
			if (localName.equals("kml")) {
				this.in_kmltag = false;
			}else if (localName.equals("Placemark")) {
				this.in_placemarktag = false;
				// Equals is called on the literal, so a Placemark without a title does not throw.
				// The one titled "Route" is kept apart and never added to the list.
				if ("Route".equals(this.XmlDataSet.getCurrentPlacemark().getTitle()))
					this.XmlDataSet.setRoutePlacemark(this.XmlDataSet.getCurrentPlacemark());
				else
					this.XmlDataSet.addCurrentPlacemark();
			}else if (localName.equals("name")) {
				this.in_nametag = false;
			}else if (localName.equals("description")) {
				this.XmlDataSet.getCurrentPlacemark().setDescription(this.bufferDescription.toString());
				this.in_descriptiontag = false;
			}else if (localName.equals("descripcion")) {
				this.XmlDataSet.getCurrentPlacemark().setDescripcion(this.bufferDescripcion.toString());
				this.in_descripciontag = false;
			}else if (localName.equals("GeometryCollection")){
				this.in_geometrycollectiontag = false;
			}else if (localName.equals("LineString")){
				this.in_linestringtag = false;
			}else if (localName.equals("Point")){
				this.in_pointtag = false;
			}else if (localName.equals("coordinates")){
				this.XmlDataSet.getCurrentPlacemark().setCoordinates(this.bufferPosicion.toString());
				this.in_coordinatestag = false;
			}else if (localName.equals("Folder")){
				this.in_foldertag = false;
			}else if (localName.equals("styleUrl")){
				this.in_colorPoint = false;
			}
		}

		/** Gets be called on the following structure:
		 * <tag>characters</tag> */
		@Override
		public void characters(char ch[], int start, int length) {
			if (this.in_nametag){
				// A placemark is created on demand so that text met before any Placemark start tag
				// still has somewhere to go.
				if (this.XmlDataSet.getCurrentPlacemark() == null) 
					this.XmlDataSet.setCurrentPlacemark(new Placemark());
				// SAX may split name and styleUrl text over several calls, so each call sets what
				// the element's buffer has gathered so far.
				bufferName.append(ch, start, length);
				this.XmlDataSet.getCurrentPlacemark().setTitle(bufferName.toString());
			}else if (this.in_descriptiontag){
				if (this.XmlDataSet.getCurrentPlacemark() == null) 
					this.XmlDataSet.setCurrentPlacemark(new Placemark());
				// SAX may split one text node over several calls, so description, descripcion and
				// coordinates are appended to a buffer and stored at the end tag.
				bufferDescription.append(ch, start, length);
			}else if (this.in_descripciontag){
				if (this.XmlDataSet.getCurrentPlacemark() == null) 
					this.XmlDataSet.setCurrentPlacemark(new Placemark());
				bufferDescripcion.append(ch, start, length);
			}else if (this.in_coordinatestag){
				if (this.XmlDataSet.getCurrentPlacemark() == null) 
					this.XmlDataSet.setCurrentPlacemark(new Placemark());
				bufferPosicion.append(ch, start, length);
			}else if (this.in_colorPoint){
				if (this.XmlDataSet.getCurrentPlacemark() == null) 
					this.XmlDataSet.setCurrentPlacemark(new Placemark());
				bufferColor.append(ch, start, length);
				this.XmlDataSet.getCurrentPlacemark().setColorPoint(bufferColor.toString());
			}
		}

}
