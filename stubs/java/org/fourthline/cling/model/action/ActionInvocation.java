package org.fourthline.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's ActionInvocation: one action of a service, its input arguments in the order
 * the action takes them and, once answered, its output arguments.
 */
public class ActionInvocation {
    private final Service service;
    private final String actionName;
    private final Map<String, String> input = new LinkedHashMap<>();
    private final Map<String, String> output = new LinkedHashMap<>();

    /** nameValuePairs: argument name, value, name, value, ... */
    public ActionInvocation(Service service, String actionName, Object... nameValuePairs) {
        this.service = service;
        this.actionName = actionName;
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            input.put(String.valueOf(nameValuePairs[i]), String.valueOf(nameValuePairs[i + 1]));
        }
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, String> getInput() {
        return input;
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    /** An output argument's value; null when the answer had none of that name. */
    public String getOutput(String name) {
        return output.get(name);
    }
}
