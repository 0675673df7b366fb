/*
 * Creates an appointment in the local Outlook through COM automation. createAppointment
 * initialises OLE, logs on to a MAPI session that it keeps in the static outlookNamespace, takes a
 * default folder from that session, adds an item, fills in its subject, location, body, start, end
 * and reminder, and saves it. OLE is released in a finally block whatever happens. The folder
 * getters read outlookNamespace, so they work only after logonOutlook has run. checkAvailability
 * only tests that OLE can be initialised and released.
 */
package com.fenmetor.outlookreminder;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.OleFunctions;
import com.jniwrapper.win32.samples.planner.outlook.Application;
import com.jniwrapper.win32.samples.planner.outlook.AppointmentItem;
import com.jniwrapper.win32.samples.planner.outlook.MAPIFolder;
import com.jniwrapper.win32.samples.planner.outlook.OlDefaultFolders;
import com.jniwrapper.win32.samples.planner.outlook._AppointmentItem;
import com.jniwrapper.win32.samples.planner.outlook._NameSpace;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class OutlookClient {
    /**
     * Shared by all calls: logonOutlook sets it and the folder getters read it. It is null until
     * the first logon, so a getter called earlier throws NullPointerException.
     */
    private static _NameSpace outlookNamespace;

    private static void initOle() {
        OleFunctions.oleInitialize();
    }

    private static void uninitOle() {
        OleFunctions.oleUninitialize();
    }

    private static void logonOutlook() {
        // Creates the Outlook application as an out-of-process COM server, then logs on to the
        // MAPI namespace with the profile name "Outlook", an empty password and both flags false.
        Application outlok = Application.create(ClsCtx.LOCAL_SERVER);
        outlookNamespace = outlok.getNamespace(new BStr("MAPI"));
        outlookNamespace.logon(new Variant("Outlook"), new Variant(""), new Variant(false), new Variant(false));
    }

    /**
     * Returns true if OLE can be initialised and released without an exception. It does not start
     * Outlook or log on, so true does not prove that an appointment can be created.
     */
    public static boolean checkAvailability() {
        try {
            initOle();
            uninitOle();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private final MAPIFolder getNotesFolder() {
        return outlookNamespace.getDefaultFolder(new OlDefaultFolders(13L));
    }

    private static MAPIFolder getCalendarFolder() {
        return outlookNamespace.getDefaultFolder(new OlDefaultFolders(9L));
    }

    /**
     * remindBeforeTime goes to the appointment as its reminder lead in minutes. A failure at any
     * step is logged and reported to the user with a localized message rather than thrown.
     */
    public static void createAppointment(String subject, String location, String note, Date sTime, Date eTime, int remindBeforeTime) {

        try {
            DFNLogger.log(OutlookClient.class, "Going to create Appointment");
            initOle();
            logonOutlook();                // Create new Outlook session

            MAPIFolder calendar = getCalendarFolder();

            Variant type = new Variant(1);

            // Adds a new item to the folder's item collection and takes its appointment interface,
            // so the setters below can be used on it.
            _AppointmentItem appointment = AppointmentItem.queryInterface(calendar.getItems().add(type)); // Get appointment object

            // Converts the java.util.Date values to the COM date type that the appointment setters
            // take.
            com.jniwrapper.win32.com.types.Date startTime = new com.jniwrapper.win32.com.types.Date(sTime);
            com.jniwrapper.win32.com.types.Date endTime = new com.jniwrapper.win32.com.types.Date(eTime);
            appointment.setSubject(new BStr(subject));
            appointment.setLocation(new BStr(location));
            appointment.setBody(new BStr(note));
            appointment.setStart(startTime);
            appointment.setEnd(endTime);
            appointment.setReminderMinutesBeforeStart(new Int32(remindBeforeTime));
            appointment.setAllDayEvent(new VariantBool(false));

            // Nothing is stored in Outlook until save runs, and an exception from any setter above
            // skips it.
            appointment.save();                // Saves appointment into outlook
            DFNLogger.log(OutlookClient.class, "Appointment create successfully");

        } catch (Exception ex) {

            DFNLogger.error(OutlookClient.class, "Error->", ex);
            JOptionPane.showMessageDialog(new JLabel(), Language.getString("OUTLOOK_ERROR"));
        } finally {
            try {
                // Runs on success and on failure, so each initOle in createAppointment is matched.
                // Errors from uninitialising are ignored so they cannot replace the outcome
                // already handled.
                uninitOle();
            }
            catch (Exception ex) {


            }
        }
    }
}
