/*
 * Builds an XmlDataSet of Placemark objects from SAX events and accepts two input shapes. A marker
 * element carries all its data in attributes and is stored at once. A KML-style Placemark is
 * filled from the text of its child elements, which characters() gathers in per-element buffers
 * while the matching flag is set. Values are applied on closing tags, or on each chunk for name
 * and styleUrl. A Placemark titled "Route" is kept apart as the route rather than added, and
 * getParsedData is meant to be read after parsing ends.
 */
package dralania.ea4gkq.com;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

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
		/**
		 * Each buffer is created when its element opens and stays null until then, so a closing or
		 * text event for that element must follow its opening tag.
		 */
		private StringBuffer bufferDescripcion;
		private StringBuffer bufferDescription;
		private StringBuffer bufferPosicion;
		private StringBuffer bufferName;
		private StringBuffer bufferColor;

		/**
		 * Replaced in startDocument, so a handler reused for a second parse returns only the
		 * second document's results.
		 */
		private XmlDataSet xmlDataSet = new XmlDataSet();

		public XmlDataSet getParsedData() {
			return this.xmlDataSet;
		}

		// ===========================================================
		// Methods
		// ===========================================================
		@Override
		public void startDocument() throws SAXException {

			// A fresh set per document keeps placemarks from one parse out of the next.
			this.xmlDataSet = new XmlDataSet();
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
			// Branches match on localName, which SAX fills only for namespace-aware parsing, and
			// an element with an unlisted name is ignored.
			if (localName.equals("kml")) {
				this.in_kmltag = true;
			}else if (localName.equals("marker")) {
				// A marker has no text children handled here, so its placemark is complete from
				// attributes and added before the element closes.
				this.xmlDataSet.setCurrentPlacemark(new Placemark());
				this.xmlDataSet.getCurrentPlacemark().setTitle(atts.getValue("name"));
				// Builds the same lng,lat,altitude order as KML coordinates text, so lng="-3.7"
				// and lat="40.4" give "-3.7,40.4,0". An absent attribute comes back null and is
				// concatenated as the word null.
				this.xmlDataSet.getCurrentPlacemark().setCoordinates(
						atts.getValue("lng") + "," + atts.getValue("lat") + "," + 0);
				this.xmlDataSet.getCurrentPlacemark().setColorPoint(atts.getValue("category"));
				this.xmlDataSet.getCurrentPlacemark().setNombre(atts.getValue("nombre"));
				this.xmlDataSet.getCurrentPlacemark().setMunicipio(atts.getValue("municipio"));
				this.xmlDataSet.getCurrentPlacemark().setDme(atts.getValue("dme"));
				this.xmlDataSet.getCurrentPlacemark().setProvincia(atts.getValue("provincia"));
				this.xmlDataSet.getCurrentPlacemark().setAltura(atts.getValue("altura"));
				this.xmlDataSet.getCurrentPlacemark().setIgn(atts.getValue("ign"));
				this.xmlDataSet.getCurrentPlacemark().setBandera(atts.getValue("bandera"));
				this.xmlDataSet.getCurrentPlacemark().setActividades(atts.getValue("actividades"));
				this.xmlDataSet.getCurrentPlacemark().setQso(atts.getValue("qso"));
				this.xmlDataSet.getCurrentPlacemark().setSsb(atts.getValue("ssb"));
				this.xmlDataSet.getCurrentPlacemark().setCw(atts.getValue("cw"));
				this.xmlDataSet.getCurrentPlacemark().setDigitales(atts.getValue("digitales"));
				this.xmlDataSet.getCurrentPlacemark().setUltima(atts.getValue("ultima"));
				this.xmlDataSet.getCurrentPlacemark().setFecha(atts.getValue("fecha"));
				this.xmlDataSet.getCurrentPlacemark().setFoto(atts.getValue("foto"));
				this.xmlDataSet.addCurrentPlacemark();				
			}else if (localName.equals("Placemark")) {
				this.in_placemarktag = true;
				// Becomes the target of every following name, description, coordinates and
				// styleUrl element until the closing Placemark stores it.
				this.xmlDataSet.setCurrentPlacemark(new Placemark());
			}else if (localName.equals("name")) {
				// A new buffer per name element keeps an earlier name's text from prefixing this
				// one.
				this.bufferName = new StringBuffer();
				this.in_nametag = true;
			}else if (localName.equals("description")) {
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
				// Comparing from the literal side means a Placemark with no name, whose title is
				// null, is simply added to the list.
				if ("Route".equals(this.xmlDataSet.getCurrentPlacemark().getTitle()))
					this.xmlDataSet.setRoutePlacemark(this.xmlDataSet.getCurrentPlacemark());
				else
					this.xmlDataSet.addCurrentPlacemark();
			}else if (localName.equals("name")) {
				this.in_nametag = false;
			}else if (localName.equals("description")) {
				// Set only on close, so the description holds every chunk SAX delivered, not just
				// the last.
				this.xmlDataSet.getCurrentPlacemark().setDescription(this.bufferDescription.toString());
				this.in_descriptiontag = false;
			}else if (localName.equals("descripcion")) {
				this.xmlDataSet.getCurrentPlacemark().setDescripcion(this.bufferDescripcion.toString());
				this.in_descripciontag = false;
			}else if (localName.equals("GeometryCollection")){
				this.in_geometrycollectiontag = false;
			}else if (localName.equals("LineString")){
				this.in_linestringtag = false;
			}else if (localName.equals("Point")){
				this.in_pointtag = false;
			}else if (localName.equals("coordinates")){
				// The raw element text replaces the coordinates, including any surrounding
				// whitespace or line breaks.
				this.xmlDataSet.getCurrentPlacemark().setCoordinates(this.bufferPosicion.toString());
				this.in_coordinatestag = false;
			}else if (localName.equals("Folder")){
				this.in_foldertag = false;
			}else if (localName.equals("styleUrl")){
				// The color was already stored chunk by chunk in characters(), so closing only
				// stops further appends.
				this.in_colorPoint = false;
			}
		}

		/** Gets be called on the following structure:
		 * <tag>characters</tag> */
		@Override
		public void characters(char ch[], int start, int length) {
			// Only the first flag found true receives the text, and text outside these five
			// elements is dropped. Text before any Placemark or marker creates a placemark here
			// that the next Placemark or marker replaces without it being stored.
			if (this.in_nametag){
				if (this.xmlDataSet.getCurrentPlacemark() == null) 
					this.xmlDataSet.setCurrentPlacemark(new Placemark());
				// SAX may split name and styleUrl text over several calls, so each call sets what
				// the element's buffer has gathered so far.
				bufferName.append(ch, start, length);
				this.xmlDataSet.getCurrentPlacemark().setTitle(bufferName.toString());
			}else if (this.in_descriptiontag){
				if (this.xmlDataSet.getCurrentPlacemark() == null) 
					this.xmlDataSet.setCurrentPlacemark(new Placemark());
				bufferDescription.append(ch, start, length);
			}else if (this.in_descripciontag){
				if (this.xmlDataSet.getCurrentPlacemark() == null) 
					this.xmlDataSet.setCurrentPlacemark(new Placemark());
				bufferDescripcion.append(ch, start, length);
			}else if (this.in_coordinatestag){
				if (this.xmlDataSet.getCurrentPlacemark() == null) 
					this.xmlDataSet.setCurrentPlacemark(new Placemark());
				bufferPosicion.append(ch, start, length);
			}else if (this.in_colorPoint){
				if (this.xmlDataSet.getCurrentPlacemark() == null) 
					this.xmlDataSet.setCurrentPlacemark(new Placemark());
				bufferColor.append(ch, start, length);
				// The styleUrl text is stored as given and overwrites a value set earlier for the
				// same placemark.
				this.xmlDataSet.getCurrentPlacemark().setColorPoint(bufferColor.toString());
			}
		}

}
