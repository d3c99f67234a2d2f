/*
 * Collects placemarks one at a time: the parser first sets the current placemark, then
 * addCurrentPlacemark appends that same object to the list. An add before any set appends null,
 * and two adds without a new set append the same object twice.
 */
package dralania.ea4gkq.com;

import java.util.ArrayList;

/**
 * The placemarks read from a vertices file. SaxHandler fills it, MainActivity reads it.
 */
public class XmlDataSet {

	private ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
	private Placemark currentPlacemark;
	private Placemark routePlacemark;

	public ArrayList<Placemark> getPlacemarks() {
		return placemarks;
	}

	public Placemark getCurrentPlacemark() {
		return currentPlacemark;
	}

	public void setCurrentPlacemark(Placemark currentPlacemark) {
		this.currentPlacemark = currentPlacemark;
	}

	public void addCurrentPlacemark() {
		placemarks.add(currentPlacemark);
	}

	public void setRoutePlacemark(Placemark routePlacemark) {
		this.routePlacemark = routePlacemark;
	}
}
