/*
 * Each test writes rows through the App*Helper classes or raw SQL and reads them back through
 * those helpers or a direct query. Both paths go to the database that DatabaseHelper opens on the
 * Robolectric application context. Every helper call below opens its own DatabaseHelper, so a
 * test's later reads see its earlier writes only because they all share that one database file.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.classes.CompanyCategoryClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Companies, their categories and contacts: offline saves with their Update* twins, the category
 * counts of the business list and a company's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a company row from 35 positional arguments where only the id, the name, the manager
     * and the 34th argument (the deleted flag) vary. The manager string goes into the second
     * argument and three later positions. The rest is fixed, so test rows differ only in the
     * fields the assertions read.
     */
    private static CompanyClass company(String id, String name, String manager, String deletedFlag) {
        return new CompanyClass(id, manager, "1 Main St", "", "", name, "", "", "", "a@b.c", "", "", "", "", "", "",
                "", "", "", "", "0123", "", "", "0", "", manager, "", manager, "Date(1)", manager, "Date(1)", "", "",
                deletedFlag, "");
    }

    /**
     * Returns the first column of the first row, or null when the query finds no rows. The varargs
     * are bound as selection arguments. Try-with-resources closes the cursor before the database.
     */
    private String text(String sql, String... args) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase(); Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Runs the statements in order on one open database. It seeds tables that the test fills
     * without going through a helper.
     */
    private void exec(String... statements) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (String sql : statements)
                db.execSQL(sql);
        }
    }

    /** FragmentEditBusiness's offline save, twice: one company row and one twin, both edited. */
    @Test
    public void offlineEditsKeepOneCompanyRowAndOneUpdateTwin() {
        new AppCompanyHelper(context).addCompany(company("c1", "Acme", "u1", "0"));
        AppUpdateCompanyHelper twins = new AppUpdateCompanyHelper(context);
        for (String name : new String[]{"Acme Ltd", "Acme Group"}) {
            new AppCompanyHelper(context).updateCompanyDetail("c1", company("c1", name, "u1", "0"));
            // On the first pass there is no twin yet, so one is added; on the second pass it
            // exists and is updated. Both tables therefore end with one row for c1.
            if (twins.isUpdateCompanyAvailable("c1"))
                twins.updateUpdateCompany("c1", company("c1", name, "u1", "0"));
            else
                twins.addUpdateCompany(company("c1", name, "u1", "0"));
        }
        // Two edits must still give one company row and one twin, and both must hold the second
        // name, "Acme Group".
        assertEquals("1", text("SELECT COUNT(*) FROM company"));
        assertEquals("1", text("SELECT COUNT(*) FROM UpdateCompany"));
        assertEquals("Acme Group", new AppCompanyHelper(context).getCompany("c1").getCompName());
        assertEquals("Acme Group", text("SELECT CompanyName FROM UpdateCompany WHERE CompanyID = 'c1'"));
    }

    /** Re-saving categories clears the company's rows in both tables, so an unticked one is gone. */
    @Test
    public void savedCategoriesReplaceTheCompanysEarlierOnes() {
        AppCompanyCatgryHelper categories = new AppCompanyCatgryHelper(context);
        AppUpdateCompCatgryHelper twins = new AppUpdateCompCatgryHelper(context);
        for (String category : new String[]{"k1", "k2"}) {
            categories.addCompanyCatgry(new CompanyCategoryClass("c1", category, "u1", "Date(1)"));
            twins.addUpdateCompCatgry(new CompanyCategoryClass("c1", category, "u1", "2020-01-01 00:00:00"));
        }
        // c2's row is a control: removing c1's categories must leave it in place.
        categories.addCompanyCatgry(new CompanyCategoryClass("c2", "k1", "u1", "Date(1)"));

        categories.removeTableRecordsUsingId("c1");
        twins.removeTableRecordsUsingId("c1");
        // The re-save writes only k2. Before the clear, c1 had both k1 and k2 in each table.
        categories.addCompanyCatgry(new CompanyCategoryClass("c1", "k2", "u1", "Date(2)"));
        twins.addUpdateCompCatgry(new CompanyCategoryClass("c1", "k2", "u1", "2020-01-02 00:00:00"));

        assertFalse(categories.isCompCatgryAvailable("c1", "k1"));
        assertTrue(categories.isCompCatgryAvailable("c1", "k2"));
        assertTrue(categories.isCompCatgryAvailable("c2", "k1"));
        assertFalse(twins.isUpdateCompCatgryAvailable("c1", "k1"));
        // The twin table keeps only the re-saved row, so its CreatedDate is the later value.
        assertEquals("2020-01-02 00:00:00", text("SELECT CreatedDate FROM updatecompanycategory WHERE CompanyID = 'c1'"));
    }

    /** FragmentCallEventList's offline category list: the user's live companies per category. */
    @Test
    public void categoryListCountsTheUsersCompaniesThatAreNotDeleted() {
        AppCompanyHelper companies = new AppCompanyHelper(context);
        companies.addCompany(company("c1", "One", "u1", "0"));
        companies.addCompany(company("c2", "Two", "u1", "0"));
        companies.addCompany(company("c3", "Gone", "u1", "1"));
        companies.addCompany(company("c4", "Other's", "u2", "0"));
        companies.addCompany(company("c5", "Loose", "u1", "0"));
        // c1 is in both kA and kB, c2 in kA, c3 in kA but deleted, c4 in kA under manager u2, and
        // c5 has no category row.
        exec("INSERT INTO category (CategoryID, CategoryName) VALUES ('kA', 'Alpha'), ('kB', 'Beta')",
                "INSERT INTO companycategory (CompanyID, CategoryID) VALUES ('c1','kA'), ('c1','kB'), ('c2','kA'),"
                + " ('c3','kA'), ('c4','kA')");
        String user = "u1";
        // The inner select counts each category's companies that are undeleted and managed by
        // user; the union adds one Uncategorized row counting that user's undeleted companies with
        // no companycategory row. Alpha counts c1 and c2, which is 2, because c3 is deleted and c4
        // belongs to u2. Beta counts only c1, which is 1. Uncategorized counts only c5, which is
        // 1. The rows are then ordered by name. The user id is concatenated into the SQL text, not
        // bound.
        ArrayList<CategoryClass> list = new AppCategoryHelper(context).getCategoryListByQuery(
                "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join "
                        + "(Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId "
                        + "Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
                        + user + "' Group by IC.CategoryID )"
                        + " as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in "
                        + "(Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '" + user + "'  Order by CategoryName Asc");
        assertEquals(3, list.size());
        assertEquals("Alpha 2", list.get(0).getCategoryName() + " " + list.get(0).getCount());
        assertEquals("Beta 1", list.get(1).getCategoryName() + " " + list.get(1).getCount());
        assertEquals("Uncategorized 1", list.get(2).getCategoryName() + " " + list.get(2).getCount());
    }

    /** The contact spinner of an opportunity: the company's contacts that are not deleted. */
    @Test
    public void companyContactsLeaveOutDeletedAndOtherCompaniesContacts() {
        // p3 is deleted and p4 belongs to c2, so only p1 and p2 qualify for c1.
        exec("INSERT INTO contact (ContactID, CompanyID, FirstName, Surname, DeletedFlag) VALUES"
                + " ('p1','c1','Zoe','Hart','0'), ('p2','c1','Adam','Cole','0'), ('p3','c1','Old','Gone','1'),"
                + " ('p4','c2','Other','One','0')");
        ArrayList<CommonClass> contacts = new AppContactHelper(context).getContactsByCompany4Spinner("c1");
        assertEquals(2, contacts.size());
        // The object name is the first name and surname joined by a space. Adam comes before Zoe
        // although p1 was inserted first, so the list is ordered by name, not by insertion.
        assertEquals("p2 Adam Cole", contacts.get(0).getObjectId() + " " + contacts.get(0).getObjName());
        assertEquals("p1", contacts.get(1).getObjectId());
    }
}
