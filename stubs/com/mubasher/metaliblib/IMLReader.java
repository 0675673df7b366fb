// Stand-in for the MetaStock MetaLib reader interface (a Windows COM library): reads the securities
// of a MetaStock folder. No implementation exists here; MLReader.create reports MetaLib unavailable.
package com.mubasher.metaliblib;

import com.jniwrapper.Int;
import com.jniwrapper.win32.automation.types.BStr;

public interface IMLReader {

    void openDirectory(BStr directory);

    void closeDirectory();

    Int getIMaRecords();

    Int getIMaRecordsLeft();

    void readMaster();

    BStr getSMaSecSymbol();
}
