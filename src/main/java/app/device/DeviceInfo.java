/*
 * Holds a device from the Cling UPnP model along with a title, state flags and start and end
 * times; only the device and title can be set.
 */
package app.device;

import org.fourthline.cling.model.meta.Device;

public class DeviceInfo {
    private Device device = null;
    private String title = null;
    private boolean active = false;
    private boolean closed = false;
    private long startTime = -1L;
    private long endTime = -1L;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
