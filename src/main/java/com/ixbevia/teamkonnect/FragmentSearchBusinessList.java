package com.ixbevia.teamkonnect;

import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The businesses found for a search term (arguments B_SearchTerm, B_IsAdvancedSearch and
 * Tab_SelectIndex, the category list's tab): the business list screen, asking
 * GetBusinessBySearch instead. A search from My Contacts or My Accounts looks through the user's
 * businesses by name (offline in the local tables); an All Accounts search through every business,
 * and the global (advanced) search through every business's name, address, post code, phone,
 * email and contacts.
 */
public class FragmentSearchBusinessList extends FragmentBusinessList {

    public static final String MODULE = "FragmentSearchBusinessList";

    String Str_SearchTerm = "";
    boolean IsAdvancedSearch = false;

    @Override
    void readArguments() {
        Str_SearchTerm = Args.getString("B_SearchTerm", "");
        IsAdvancedSearch = Args.getBoolean("B_IsAdvancedSearch");
        IsMyAccount = !IsAdvancedSearch && Args.getInt("Tab_SelectIndex") != 2;
    }

    @Override
    String getListTitle() {
        return "Search results for \"" + Str_SearchTerm + "\"";
    }

    @Override
    String GetUrl() {
        return AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetBusinessBySearch";
    }

    /**
     * SearchText, UserID (the user's businesses only), IsAdvancedSearch ("1"/"0"), SortById and
     * RecordNumber.
     */
    @Override
    List<Pair<String, String>> FormUrl(int LastNo) {
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<String, String>("SearchText", Str_SearchTerm));
        if (IsMyAccount) {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        }
        nameValuePairs.add(new Pair<String, String>("IsAdvancedSearch", IsAdvancedSearch ? "1" : "0"));
        nameValuePairs.add(new Pair<String, String>("SortById", Str_SortById));
        nameValuePairs.add(new Pair<String, String>("RecordNumber", Integer.toString(LastNo)));
        return nameValuePairs;
    }

    @Override
    ArrayList<BusinessListClass> getOfflineBusinesses() {
        return getLocalBusinesses("DeletedFlag=0 AND AccountManagerID=? AND CompanyName LIKE ?",
                new String[]{AppUtils.G_USERID, "%" + Str_SearchTerm + "%"});
    }
}
