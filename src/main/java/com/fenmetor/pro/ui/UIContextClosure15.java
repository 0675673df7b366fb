/*
 * Runs the sequence of start-up prompts after the UI loads, and sleeps before several of them so
 * they appear after the frame. In order, it may check resolution and theme on a first login,
 * report inactive exchanges, and then show either the release-note dialog or the new-feature
 * dialog. After that it offers a profile update, shows deferred broadcast messages, offers a
 * restart after an update, and starts the workspace locker. Each of the later blocks has its own
 * try, so a failure in one still lets the next one run.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.BroadcastMessageStore;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.settings.MailSender;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dimension;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class UIContextClosure15 implements Runnable {
   final UIContext context;

   UIContextClosure15(UIContext context) {
      this.context = context;
   }

   public void run() {
      if (Settings.isUserLoggingFirstTime()) {
         this.context.checkResolutionAndTheme();
      }

      if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getInactiveExchangeString())) {
         try {
            Thread.sleep(2000L);
         } catch (InterruptedException e) {
            DFNLogger.error(UIContext.class, "InterruptedException checkResolutionAndTheme Thread.sleep()-", e);
            // Restoring the interrupt flag makes later sleeps in this method throw at once instead
            // of pausing.
            Thread.currentThread().interrupt();
         }

         String message = Language.getString("USER_EXCHANGE_INACTIVE");
         // The [EXCHANGES] placeholder takes the inactive exchange list followed by a line break.
         message = message.replace("[EXCHANGES]", ProUser.getSharedInstance().getInactiveExchangeString() + "<BR>");
         // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
         JOptionPane.showMessageDialog(this.context.getFrameInScreen(this.context.screenID), message, Language.getString("MESSAGE"), 1);
      }

      // The release note and the new-feature dialog exclude each other: the release note is
      // considered only when no new feature is available.
      if (!this.context.isNewFeatureAvailable()) {
         // All three must hold: release notes are set to display, the app version changed since
         // the previous run, and release notes are enabled.
         if (Settings.isIsReleaseNoteDisplay() && FileSystemManager.getSharedInstance().isAppVersionChange() && Settings.isIsRealeaseNoteEnabled()) {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               DFNLogger.error(UIContext.class, "InterruptedException IS_RELEASE_NOTE_DISPLAY Thread.sleep()-", e);
               Thread.currentThread().interrupt();
            }

            String message = "<html>" + Language.getString("TITLE_STRING") + " " + Language.getString("MSG_VERSION_UPGRADE") + "</html>";
            // [OLD_VERSION] is filled with the previous app version and [NEW_VERSION] with the
            // current one.
            message = message.replace("[OLD_VERSION]", FileSystemManager.getSharedInstance().getPreviousAppVersion()).replace("[NEW_VERSION]", Settings.getVERSION());
            JPanel panel = new JPanel();
            // One 500-wide column with rows of 50, 20 and 20, for the label and the two
            // checkboxes.
            FlexGridLayout layout = new FlexGridLayout(new String[]{"500"}, new String[]{"50", "20", "20"}, 0, 5);
            panel.setLayout(layout);
            JLabel label = new JLabel(message);
            panel.add(label);
            // Starts ticked when release notes are already disabled.
            JCheckBox doNotShowBox = new JCheckBox(Language.getString("DO_NOT_SHOW"), !Settings.isIsRealeaseNoteEnabled());
            JCheckBox sendMailBox = new JCheckBox(Language.getString("SETTINGS_SEND_RELEASE_NOTE_BY_MAIL"), Settings.isIsSendMailEnabled());
            panel.add(doNotShowBox);
            panel.add(sendMailBox);
            Object[] options = new Object[]{Language.getString("SAVE_AND_EXIT"), Language.getString("EXIT_WITHOUT_SAVING"), Language.getString("CANCEL")};
            // The shown buttons are read (0), not now (1) and settings (2), with read as the
            // default. Option type 1 and message type 1 are YES_NO_CANCEL_OPTION and
            // INFORMATION_MESSAGE.
            int choice = JOptionPane.showOptionDialog(this.context.getFrameInScreen(this.context.screenID), panel, Language.getString("MESSAGE"), 1, 1, (Icon)null, new String[]{Language.getString("NEW_RELEASE_MSG_READ"), Language.getString("NEW_RELEASE_MSG_NOT_NOW"), Language.getString("OS_SETTINGS")}, Language.getString("NEW_RELEASE_MSG_READ"));
            if (choice == 0) {
               // The [LANGUGE] placeholder in the release-note URL takes the lower-case language
               // tag.
               BrowserInvoker.invokeURL(Settings.getReleaseNoteUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
            }

            if (choice == 2) {
               UIContext.getSharedInstance().showSettings(2);
            }

            // The checkbox state is saved whichever button was pressed, including not now or
            // closing the dialog, both to the workspace settings and to Settings.
            if (doNotShowBox.isSelected()) {
               WorkspaceContext.getWorkspaceSettingsObject().setReleaseNoteEnabled(false);
               Settings.setIsRealeaseNoteEnabled(false);
            } else {
               WorkspaceContext.getWorkspaceSettingsObject().setReleaseNoteEnabled(true);
               Settings.setIsRealeaseNoteEnabled(true);
            }

            // Only notify the server when the mail preference actually changed
            if (sendMailBox.isSelected()) {
               if (sendMailBox.isSelected() != Settings.isIsSendMailEnabled()) {
                  WorkspaceContext.getWorkspaceSettingsObject().setSendMailEnabled(true);
                  Settings.setIsSendMailEnabled(true);
                  MailSender.sendMail(true);
               }
            } else if (sendMailBox.isSelected() != Settings.isIsSendMailEnabled()) {
               WorkspaceContext.getWorkspaceSettingsObject().setSendMailEnabled(false);
               Settings.setIsSendMailEnabled(false);
               MailSender.sendMail(false);
            }

            // Sends the profile update after the preferences above have been applied.
            WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
         }
      } else {
         try {
            Thread.sleep(3000L);
         } catch (InterruptedException e) {
            DFNLogger.error(UIContext.class, "InterruptedException not isNewFeatureAvailable Thread.sleep()-", e);
            Thread.currentThread().interrupt();
         }

         // execute returns at once, so this method goes on to the later prompts while the dialog
         // is built on the executor's thread; the task shuts that executor down.
         ExecutorService executor = Executors.newSingleThreadExecutor();
         executor.execute(new NewFeatureDialogTask(this, executor));
      }

      try {
         // Continue only hides the dialog, while Exit ends the JVM.
         if (Settings.isIsUpdatedProfileAvailable()) {
            JButton continueButton = new JButton(Language.getString("CONTINUE"));
            // Both buttons are 80 pixels wide and use the continue button's natural height.
            continueButton.setPreferredSize(new Dimension(80, continueButton.getPreferredSize().height));
            continueButton.addActionListener(new ContinueButtonListener(this, continueButton));
            JButton exitButton = new JButton(Language.getString("EXIT"));
            exitButton.setPreferredSize(new Dimension(80, continueButton.getPreferredSize().height));
            exitButton.addActionListener(new ExitButtonListener(this));
            // Option type 0 and message type 2 are YES_NO_OPTION and WARNING_MESSAGE. Because the
            // options are buttons with their own listeners, the dialog is closed by those
            // listeners, and the return value is not used.
            JOptionPane.showOptionDialog(this.context.getFrameInScreen(this.context.screenID), Language.getString("NEW_PROFILE_UPDATE_AVAILABLE"), Language.getString("MESSAGE"), 0, 2, (Icon)null, new Object[]{continueButton, exitButton}, continueButton);
         }
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "Error--", e);
      }

      try {
         if (BroadcastMessageStore.BROADCAST_MESSAGE_SHOW_LATER) {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               DFNLogger.error(UIContext.class, "", e);
            }

            BroadcastMessageStore.getSharedInstance().displayBacklogAndMissingMessages();
         }
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "", e);
      }

      try {
         // The UI is marked as loaded through a system property before the restart check, whatever
         // that check does.
         System.setProperty("isUILoadComplete", "true");
         // Only a value that Boolean.valueOf reads as true, such as "true" or "TRUE", leads to the
         // prompt. The flag is reset to false before asking, so the prompt is not shown again.
         if (System.getProperty("isUpdateCompleted") != null && Boolean.valueOf(System.getProperty("isUpdateCompleted"))) {
            try {
               Thread.sleep(5000L);
            } catch (InterruptedException e) {
               DFNLogger.error(UIContext.class, "", e);
            }

            System.setProperty("isUpdateCompleted", "false");
            // Option type 2 and message type 3 are OK_CANCEL_OPTION and QUESTION_MESSAGE; index 0
            // is restart now.
            if (JOptionPane.showOptionDialog(this.context.getFrameInScreen(this.context.screenID), Language.getString("RESTART_APPLICATION_FOR_UPDATE"), Language.getString("RESTART_MESSAGE"), 2, 3, (Icon)null, new Object[]{Language.getString("RESTART_NOW"), Language.getString("RESTART_LATER")}, "") == 0) {
               this.context.restartApplication();
            }
         }
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "", e);
      }

      try {
         // The lock details are refreshed before the locker starts.
         ProUser.getSharedInstance().updateWorkspaceLockDetails();
         this.context.startWorkspaceLocker();
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "screenLock", e);
      }

   }
}
