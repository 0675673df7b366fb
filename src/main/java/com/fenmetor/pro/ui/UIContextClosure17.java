/*
 * Reloads compiled custom study classes when the version check against the custom language version
 * succeeds. It walks the custom indicator classpath, where each sub folder name maps to a
 * ClassTemplateType. Every class file there is loaded with a StudyClassLoader whose parent is
 * UIContext's loader, and each class is registered by name in the EasyStudyLoader map for its
 * type. Folders whose names map to no type are skipped, and a failure on one class file is logged
 * without stopping the others.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.EasyLanguage.StudyClassLoader;
import com.fenmetor.EasyLanguage.VersionCheckAndReloadClasses;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.File;

class UIContextClosure17 implements Runnable {
   final UIContext context;

   UIContextClosure17(UIContext context) {
      this.context = context;
   }

   public void run() {
      if (VersionCheckAndReloadClasses.getSharedInstance().versionCheck(Settings.getCustomLanguageVersion())) {
         File classpathDir = new File(ChartConstants.CUSTOM_INDICATOR_CLASSPATH);
         // A single loader is shared by all class files loaded in this run.
         StudyClassLoader loader = new StudyClassLoader(UIContext.class.getClassLoader());
         if (classpathDir.exists()) {
            // Each sub folder holds the compiled classes of one template type
            for (File typeDir : classpathDir.listFiles()) {
               // A folder name with no matching type gives null and is skipped below.
               ClassTemplateType type = ClassTemplateType.get(typeDir.getName());
               if (type != null) {
                  for (File classFile : typeDir.listFiles()) {
                     try {
                        Class studyClass = loader.loadClass(classFile);
                        // Reads the static _exDate field with a null target. A class without that
                        // field throws, and the exception is logged, so that class is not
                        // registered.
                        String exDate = studyClass.getField("_exDate").get((Object)null).toString();
                        if (!SharedMethods.isNullOrEmptyString(exDate) && exDate.equals(String.valueOf(System.currentTimeMillis()))) {
                           classFile.delete();
                        } else if (studyClass != null) {
                           // Keying by class name means a later file with the same class name
                           // replaces the earlier entry. Types with no case here reach default and
                           // are not registered.
                           switch(type) {
                           case INDICATOR:
                              EasyStudyLoader.getSharedInstance().getIndicatorMap().put(studyClass.getName(), studyClass);
                              break;
                           case FUNCTION:
                              EasyStudyLoader.getSharedInstance().getFunctionMap().put(studyClass.getName(), studyClass);
                              break;
                           case BUY_SELL_ALERT:
                              EasyStudyLoader.getSharedInstance().getBuySellAlertMap().put(studyClass.getName(), studyClass);
                              break;
                           case STRATEGY:
                              EasyStudyLoader.getSharedInstance().getStrategyMap().put(studyClass.getName(), studyClass);
                              break;
                           case PATTERN:
                              EasyStudyLoader.getSharedInstance().getPatternMap().put(studyClass.getName(), studyClass);
                              break;
                           case SHOW_ME:
                              EasyStudyLoader.getSharedInstance().getShowMeMap().put(studyClass.getName(), studyClass);
                              break;
                           case PAINT_BAR:
                              EasyStudyLoader.getSharedInstance().getPaintBarMap().put(studyClass.getName(), studyClass);
                              break;
                           case CUSTOM_COLUMN:
                              EasyStudyLoader.getSharedInstance().getCustomColumnMap().put(studyClass.getName(), studyClass);
                              break;
                           default:
                              break;
                           }
                        }
                     } catch (Exception e) {
                        DFNLogger.error(UIContext.class, "Can't find the classpath for FunctionBase... ", e);
                     }
                  }
               }
            }
         }

      }
   }
}
