/*
 * Holds an array of study types and an array of study names through plain getters and setters; the
 * arrays are stored and returned by reference, not copied.
 */
package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.ClassTemplateType;

public class BasicIDEState {
    private ClassTemplateType[] studyType;
    private String[] studyName;

    public ClassTemplateType[] getStudyType() {
        return studyType;
    }

    public String[] getStudyName() {
        return studyName;
    }

    public void setStudyType(ClassTemplateType[] studyType) {
        this.studyType = studyType;
    }

    public void setStudyName(String[] studyName) {
        this.studyName = studyName;
    }
}
