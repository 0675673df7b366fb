/*
 * Keeps an in-memory list of countries loaded from the COUNTRY table of the system metadata file,
 * through a lazily created shared instance whose constructor runs the load. addCountry is the one
 * place that fills both the country list and a parallel list of descriptions. getSortedCountries
 * later sorts those descriptions and maps each one back to its Country objects, while lookup by
 * code is a linear scan of the country list.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.filesystem.FileSubSystem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CountryStore {

    public static CountryStore self;
    private List<Country> countryTable;
    private List<String> sortedList;
    /**
     * Filled only on the first getSortedCountries call that finds countries, then returned as is,
     * so countries added after that call do not appear in it.
     */
    private List<Country> sortedCountryList = new ArrayList<Country>();


    public static CountryStore getSharedInstance() {
        if (self == null) {
            self = new CountryStore();
        }
        return self;
    }

    private CountryStore() {
        countryTable = new ArrayList<Country>();
        sortedList = new ArrayList<String>();
        loadCountriesList();
    }


    public boolean addCountry(String country_code, String country_desc) {
        Country country = new Country();
        country.setContry_code(country_code);
        country.setCountry_desc(country_desc);
        // A country is kept only if it isn't already present by Country's equals and its code has
        // a flag icon entry; otherwise nothing is stored and false is returned.
        if (!countryTable.contains(country) && FileSystemManager.getSharedInstance()
                .getFlagIconProperties().containsKey(country_code)) {
            sortedList.add(country_desc);
            return countryTable.add(country);

        }

        return false;
    }

    public Country getCountry(String country_code) {
        Iterator<Country> iter;
        iter = countryTable.iterator();

        while (iter.hasNext() == true) {
            Country country = iter.next();
            if (country.getContry_code().equals(country_code)) {
                return country;
            }

        }
        return null;
    }

    public List<Country> getCountryList() {
        return countryTable;
    }

    public List<Country> getSortedCountries() {
        if (sortedCountryList.size() <= 0) {
            Collections.sort(sortedList);
            for (String desc : sortedList) {
                for (Country country : countryTable) {
                    if (country.getCountry_desc().equalsIgnoreCase(desc)) {
                        sortedCountryList.add(country);
                    }
                }
            }
        }
        return sortedCountryList;
    }

    private final void loadCountriesList() {
        ResultSet rs;
        FileSubSystem fileSubSystem;
        fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        // Any failure while querying or reading rows is logged and ends the load, keeping the
        // countries added before it.
        try {
            String str;
            rs = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(),"SELECT * FROM COUNTRY");
            while (rs.next()) {
                str = rs.getString("CTRY_CODE");
                addCountry(Language.getNativeString(str), Language.getNativeString(rs.getString("CTRY_DESC")));
            }
        } catch (Exception ex) {
            DFNLogger.error(CountryStore.class,"[loadCountriesList()]" , ex);
        }

    }

}
