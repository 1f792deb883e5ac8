package org.fourthline.cling.controlpoint;

import java.util.concurrent.Future;

/**
 * STAND-IN for Cling's ControlPoint: searches the network for devices (found ones go into the
 * registry) and runs actions on them.
 */
public interface ControlPoint {
    void search();

    Future execute(ActionCallback callback);
}
