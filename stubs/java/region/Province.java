/* Stand-in for the address-picker library's province model (not served). */
package region;

import java.util.List;

public class Province {
    private String name;
    private List<City> cities;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<City> getCities() { return cities; }
    public void setCities(List<City> cities) { this.cities = cities; }
}
