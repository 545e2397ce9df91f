/*
 * Base for bus implementations that fixes the process identity once, at construction. The
 * constructor reads the process id and the local host, derives host and hostPid from them, and
 * subclasses read these through the protected getters. The options properties are shared state:
 * setProperty writes them, getTimeStamp reads ts_format from them and log hands them to the system
 * logger. setTimeout keeps the millisecond and second forms of the timeout in step, and
 * removeAllServices works only through getServiceNames and removeService.
 */
package de.fenbelio.tools.bus;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.system.CSysEx;
import de.fenbelio.common.util.CSysConv;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.bus.CSysBusException;
import de.fenbelio.interfaces.bus.ISysBus;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.tools.logger.CSysLogTool;
import de.fenbelio.tools.util.CSysDateConverter;
import de.fenbelio.tools.util.CSysStringTool;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The basic class for bus implementations:
 * It provides Pid, Host and HostPid.
 * 
 * Provides logging ...
 */
public abstract class ASysBus implements ISysBus {
    /**
     * The configuration for the bus.
     */
    protected Properties options = new Properties();

    /**
     * The component type paramter.
     */
    protected final static String TYPE = "bus";

    // The process id of this bus
    private Long pid = null;
    /**
     * Set when the instance is created; getStartup formats it and getUpTime measures milliseconds
     * from it.
     */
    private Date startTime = new Date();

    // the host of the server

    private String host = "unknown";
    // host name plus pid, used as an identifier of this bus
    private String hostPid = "unknown";

    private String componentName = "ASysBus";

    // The timeout used for the request in milliseconds ...
    private long timeout = 10000;
    /**
     * Kept equal to timeout / 1000 by setTimeout; the default matches the 10000 ms above.
     */
    private double secondsTimeout = 10;

    /**
     * Stays false unless setAddingRawSize finds the size option in a configuration.
     */
    private boolean addingRawSize = false;

    public ASysBus() {

        CSysLogTool.in(TYPE, "costructor", componentName);
        try {
            // If the process id cannot be read for any reason, even an Error, the failure is
            // logged and -1 is used as pid.
            pid = new Long(CSysEx.getPid());
        } catch (Throwable ex) {
            CSysLogTool.error(TYPE, "CSYSEX NOT AVAILABLE: " + ex, componentName);
            pid = new Long(-1);
        }

        try {

            // If the local host cannot be resolved, host and hostPid keep the value "unknown" and
            // the error is only logged.
            InetAddress addr = InetAddress.getLocalHost();
            host = addr.getHostAddress();
            host = host + "(" + addr.getHostName() + ")";

            // Example: host name node1.lan and pid 4711 give node1.lan4711, then node1-lan4711
            // once the dots are replaced.
            try {
                // HostPid ... machine + PID like a GUID ...
                hostPid = addr.getHostName() + pid;
                // replace all. with -
                hostPid = CSysStringTool.replaceAll(hostPid, ".", "-");
            } catch (Throwable t) {
                hostPid = "unknown";
            }
        } catch (Exception ex) {
            CSysLogTool.error(TYPE, ex, componentName);
        }

    }

    public ASysBus(String configProducerClassName) {
        this();
        // Stored under the key "class" in options, which log passes on to the system logger.
        options.put("class", configProducerClassName);
    }

    public long getTimeout() {
        return timeout;
    }

    public double getSecondsTimeout() {
        return secondsTimeout;
    }

    public void setTimeout(long timeout) {
        // Zero is accepted; a negative value is rejected and leaves both timeout fields unchanged.
        if (timeout < 0) {
            throw new IllegalArgumentException("negative timeout : " + timeout);
        }
        this.timeout = timeout;
        // Example: 2500 ms gives 2.5 seconds; dividing by 1000.0 keeps the fraction that integer
        // division would drop.
        secondsTimeout = timeout / 1000.0;
    }

    protected String getHostPID() {
        return hostPid;
    }

    protected Long getPid() {
        return pid;
    }

    protected String getHost() {
        return host;
    }

    protected String getTimeStamp(Date f) {
        String dateformat = null;

        // A ts_format option is used as a SimpleDateFormat pattern, built anew on each call;
        // without it the date is written as an ISO date.
        if ((dateformat = options.getProperty("ts_format", null)) != null) {
            return new SimpleDateFormat(dateformat).format(f);
        } else {
            return CSysDateConverter.toIsoDate(f);
        }
    }

    protected String getStartup() {
        return getTimeStamp(startTime);
    }

    protected long getUpTime() {
        return System.currentTimeMillis() - startTime.getTime();
    }

    public void log(Object message, int priority) {
        CSysLog.log("bus", message, priority, options);

    }


    public void error(String msg) {
        CSysLogTool.error(TYPE, msg, componentName);
    }

    public void exception(Throwable ex) {
        CSysLogTool.error(TYPE, ex, componentName);
    }

    public void info(String msg) {
        CSysLogTool.info(TYPE, msg, componentName);

    }

    public String getComponentType() {
        return TYPE;
    }

    /**
     * Method for getting Options-Properties.
     */
    public String getProperty(String name) {
        return options.getProperty(name, null);
    }

    /**
     * Method for adding Options-Properties.
     */
    public void setProperty(String key, String value) throws ASysException {
        options.setProperty(key, value);
    }

    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Removes all services
     */
    public void removeAllServices() {
        CSysLogTool.in(TYPE, "removeAllServices ", componentName);
        String[] si = getServiceNames();
        int s = si.length;
        // The name list is fetched once before the loop, so services added meanwhile are not
        // removed.
        CSysLogTool.step(this, s + " services to remove");
        for (int i = 0; i < s; ++i) {
            try {
                // A failure on one service is logged and the loop goes on with the next name.
                removeService(si[i]);
            } catch (CSysBusException ex2) {
                CSysLogTool.error(this, ex2);
            }
        }
        CSysLogTool.out(TYPE, "removeAllServices ", componentName);
    }


    /**
     * A null configuration, or one without the size option, leaves addingRawSize unchanged;
     * otherwise the option's value, or "" if it has none, is converted to a boolean.
     */
    public void setAddingRawSize(ISysConfigItem configItem) {
        // use the contains method of ISysConfigItem
        if (configItem != null && configItem.contains(ISysBusConstants.KEY_SIZE_OPTION)) {
            addingRawSize = CSysConv.toBoolean(configItem.getOptionalItem(ISysBusConstants.KEY_SIZE_OPTION).getValue(""));
            CSysLogTool.info(TYPE, ": Read size option in configuration is \'" + addingRawSize + "\'.", componentName);
        }
    }

    public boolean isAddingRawSize() {
        return addingRawSize;
    }
}
