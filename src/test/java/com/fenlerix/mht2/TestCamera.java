/*
 * Builds the UsbDevice that tests register as the camera in Robolectric's UsbManager; its serial
 * reader answers "1" for any package.
 */
package com.fenlerix.mht2;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

/** The thermal camera as a USB device, for Robolectric's UsbManager to hold. */
public final class TestCamera {
    public static UsbDevice device() {
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", "camera", "1",
                new UsbConfiguration[0], "1", false, false, false, true, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }
}
