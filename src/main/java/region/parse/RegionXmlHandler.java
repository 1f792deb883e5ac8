/*
 * Builds a province, city and district tree from SAX events. startElement opens a new object for
 * each recognized tag, and endElement attaches it to the object currently open one level up. The
 * three current-object fields are the shared state, so the XML must nest each district in a city
 * and each city in a province.
 */
package region.parse;

import java.util.ArrayList;
import java.util.List;

import region.City;
import region.District;
import region.Province;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RegionXmlHandler extends DefaultHandler {

    private List<Province> provinces = new ArrayList<>();
    Province province = new Province();
    City city = new City();
    District district = new District();


    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Tags are matched by exact, case-sensitive qName, and values are read by attribute
        // position, not by name. Index 0 holds the province or city name; for a district, index 0
        // is the code and index 1 the name.
        if (qName.equals("province")) {
            province = new Province();
            province.setName(attributes.getValue(0));
            province.setCities(new ArrayList<>());
        } else if (qName.equals("city")) {
            city = new City();
            city.setName(attributes.getValue(0));
            city.setDistricts(new ArrayList<>());
        } else if (qName.equals("district")) {
            district = new District();
            district.setCode(attributes.getValue(0));
            district.setName(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("district")) {
            city.getDistricts().add(district);
        } else if (qName.equals("city")) {
            province.getCities().add(city);
        } else if (qName.equals("province")) {
            provinces.add(province);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

    }

    /**
     * Returns the handler's own list, which startDocument does not reset, so parsing a second
     * document with the same handler appends to the first result.
     */
    public List<Province> getProvinces() {
        return provinces;
    }
}
