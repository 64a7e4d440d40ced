/*
 * ComponentFactory calls start once, when it creates the manager. release stops the recorder and
 * detaches the manager from the factory, so the next ComponentFactory.instance() builds a fresh
 * manager with a new recorder.
 */
package lib.shared.feature.core;

import com.talrobex.function.battery.model.BatterPowerRecorder;

import app.device.DeviceUtils;

/**
 * The battery feature's running parts: the recorder of today's battery line. The battery service
 * releases them when it stops; the next use starts them again.
 */
public class ComponentManager {
    private final BatterPowerRecorder recorder = new BatterPowerRecorder();

    void start() {
        recorder.start(DeviceUtils.appContext);
    }

    public BatterPowerRecorder getRecorder() {
        return recorder;
    }

    public void release() {
        recorder.stop(DeviceUtils.appContext);
        ComponentFactory.clear(this);
    }
}
