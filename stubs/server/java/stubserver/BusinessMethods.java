// Backend stand-in (stubs/server): businesses and their contacts, from the store's company,
// contact, category and companycategory tables (the app's own table and column names).
// GetBusinessDetails answers one company with its looked-up names, categories and primary contact;
// ListParentCompanies every company; InsertBusiness/EditBusiness and InsertContact save what the
// forms send; ListBusinessCategories counts the companies of each category (of UserID's accounts
// when sent, with their uncategorized ones); GetMyAccContacts and GetMyAccContactBySearch page
// through the contacts of UserID's accounts, 20 from RecordNumber.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessMethods implements StubServer.Area {

    static final String NONE = "00000000-0000-0000-0000-000000000000";

    /** Company columns and the form's key for each (null: the column's own name). */
    static final String[][] COMPANY = {
            {"UserID", null}, {"CompanyName", null}, {"Address1", null}, {"Address2", null}, {"PhoneNo", null}, {"FaxNo", null},
            {"EmailID", null}, {"Website", null}, {"PostCodeNo", "PostCode"}, {"PostCode", "PostCodeId"},
            {"CustomerTypeID", null}, {"AccountManagerID", null}, {"FaceBook", null}, {"Twitter", null},
            {"GooglePlus", null}, {"LinkedIN", null}, {"ParentCompanyID", null}, {"Suppliers", null},
            {"CountyID", null}, {"Latitude", null}, {"Longitude", null}, {"CountryID", null}};

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("GetBusinessDetails", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            Map<String, Object> company = store.findOne("company", "CompanyID", params.get("CompanyId"));
            if (company != null) {
                reply.add(details(store, company));
            }
            return reply;
        });
        server.method("ListParentCompanies", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> company : store.all("company")) {
                if (!"1".equals(company.get("DeletedFlag"))) {
                    reply.add(pick(company, "CompanyID", "CompanyName"));
                }
            }
            reply.sort(Comparator.comparing(row -> text(row, "CompanyName").toLowerCase()));
            return reply;
        });
        server.method("InsertBusiness", params -> saveBusiness(store, params, false));
        server.method("EditBusiness", params -> saveBusiness(store, params, true));
        server.method("InsertContact", params -> {
            if (text(params, "FirstName").isEmpty() || store.findOne("company", "CompanyID", params.get("CompanyID")) == null) {
                return StubServer.status("02", "Please enter the first name and choose a business");
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            for (String key : new String[]{"UserID", "CompanyID", "Title", "FirstName", "Surname", "DepartmentID",
                    "PhoneNo", "FaxNo", "MobileNo", "EmailID", "JobTitleID"}) {
                contact.put(key, text(params, key));
            }
            contact.put("IsPrimaryContact", String.valueOf("1".equals(params.get("IsPrimary"))));
            contact.put("DeletedFlag", "0");
            Map<String, Object> reply = StubServer.status("01", "Contact Inserted Successfully");
            reply.put("ContactID", store.insert("contact", "ContactID", contact).get("ContactID"));
            return reply;
        });
        server.method("ListBusinessCategories", params -> {
            String user = params.get("UserID");
            List<Map<String, Object>> companies = new ArrayList<>();
            for (Map<String, Object> company : store.all("company")) {
                if (!"1".equals(company.get("DeletedFlag")) && (user == null || user.equals(company.get("AccountManagerID")))) {
                    companies.add(company);
                }
            }
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> category : store.all("category")) {
                int count = 0;
                for (Map<String, Object> company : companies) {
                    if (categoryIds(store, company).contains(category.get("CategoryID"))) {
                        count++;
                    }
                }
                reply.add(category(category.get("CategoryID"), category.get("CategoryName"), count));
            }
            if (user != null) {
                companies.removeIf(company -> !categoryIds(store, company).isEmpty());
                reply.add(category(NONE, "Uncategorized", companies.size()));
            }
            reply.sort(Comparator.comparing(row -> text(row, "CategoryName").toLowerCase()));
            return reply;
        });
        StubServer.Method contacts = params -> {
            String search = text(params, "SearchText").toLowerCase();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> contact : store.all("contact")) {
                Map<String, Object> company = store.findOne("company", "CompanyID", contact.get("CompanyID"));
                String name = text(contact, "FirstName") + " " + text(contact, "Surname");
                if (company == null || "1".equals(contact.get("DeletedFlag")) || "1".equals(company.get("DeletedFlag"))
                        || !text(company, "AccountManagerID").equals(params.get("UserID"))
                        || !name.toLowerCase().startsWith(search)
                        || (params.containsKey("CategoryId") && !categoryIds(store, company).contains(params.get("CategoryId")))) {
                    continue;
                }
                Map<String, Object> row = pick(contact, "UserID", "CompanyID", "ContactID");
                row.put("ContactName", name);
                row.put("CompanyName", company.get("CompanyName"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing(row -> text(row, "ContactName").toLowerCase()));
            return page(rows, params.get("RecordNumber"));
        };
        server.method("GetMyAccContacts", contacts);
        server.method("GetMyAccContactBySearch", contacts);
    }

    /** Add (a new CompanyID) or edit (the CompanyID sent) a company and replace its categories. */
    private static Map<String, Object> saveBusiness(Store store, Map<String, String> params, boolean edit) {
        if (text(params, "CompanyName").isEmpty()) {
            return StubServer.status("02", "Please enter the business name");
        }
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("CompanyID", edit ? params.get("CompanyID") : "");
        for (String[] column : COMPANY) {
            String key = column[1] == null ? column[0] : column[1];
            if (params.containsKey(key)) {
                company.put(column[0], params.get(key));
            }
        }
        if (edit) {
            company = store.update("company", "CompanyID", company);
            if (company == null) {
                return StubServer.status("03", "No business " + params.get("CompanyID"));
            }
        } else {
            company.put("DeletedFlag", "0");
            company.putIfAbsent("Address2", "");
            company.put("CreatedDate", TaskMethods.now());
            company = store.insert("company", "CompanyID", company);
        }
        // The categories sent replace the company's links: a link no longer chosen is marked
        // deleted (when it has the ID this method gives), a newly chosen one is added.
        List<String> chosen = new ArrayList<>(Arrays.asList(text(params, "CategoryID").split(",")));
        chosen.removeIf(category -> category.isEmpty() || category.equals(NONE));
        for (Map<String, Object> link : store.find("companycategory", "CompanyID", company.get("CompanyID"))) {
            if ("1".equals(link.get("DeletedFlag")) || chosen.remove(text(link, "CategoryID")) || link.get("ID") == null) {
                continue;
            }
            link.put("DeletedFlag", "1");
            store.update("companycategory", "ID", link);
        }
        for (String category : chosen) {
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("ID", "");
            link.put("CompanyID", company.get("CompanyID"));
            link.put("CategoryID", category);
            store.insert("companycategory", "ID", link);
        }
        Map<String, Object> reply = StubServer.status("01", edit ? "Business Updated Successfully" : "Business Inserted Successfully");
        reply.put("CompanyID", company.get("CompanyID"));
        return reply;
    }

    /** The company as GetBusinessDetails' reply names it, with the names its ids point at. */
    private static Map<String, Object> details(Store store, Map<String, Object> company) {
        Map<String, Object> row = pick(company, "Address1", "CompanyID", "CompanyName", "EmailID", "FaceBook", "FaxNo",
                "GooglePlus", "LinkedIN", "PhoneNo", "Twitter", "UserID", "Website", "CountyID", "ParentCompanyID",
                "CustomerTypeID", "Latitude", "Longitude", "CountryID");
        row.put("PostCode", text(company, "PostCodeNo"));
        row.put("PostCodeID", text(company, "PostCode"));
        row.put("RecordNumber", "1");
        row.put("Status", text(company, "DeletedFlag"));
        row.put("CountryName", name(store, "country", "CountryID", company.get("CountryID"), "CountryName"));
        row.put("CountyName", name(store, "county", "CountyID", company.get("CountyID"), "CountyName"));
        row.put("CustomerTypeName", name(store, "customertype", "CustomerTypeID", company.get("CustomerTypeID"), "CustomerTypeName"));
        row.put("ParentCompany", name(store, "company", "CompanyID", company.get("ParentCompanyID"), "CompanyName"));
        List<String> ids = categoryIds(store, company);
        List<String> names = new ArrayList<>();
        ids.forEach(id -> names.add(name(store, "category", "CategoryID", id, "CategoryName")));
        row.put("CategoryID", ids.isEmpty() ? NONE : ids.get(0));
        row.put("MCategoryId", String.join(",", ids));
        row.put("MCategoryName", String.join(",", names));
        Map<String, Object> primary = null;
        for (Map<String, Object> contact : store.find("contact", "CompanyID", company.get("CompanyID"))) {
            if ("true".equals(contact.get("IsPrimaryContact")) && !"1".equals(contact.get("DeletedFlag"))) {
                primary = contact;
            }
        }
        row.put("PrimaryContactID", primary == null ? "" : text(primary, "ContactID"));
        row.put("PrimaryContactName", primary == null ? "" : text(primary, "FirstName") + " " + text(primary, "Surname"));
        row.put("JobRole", primary == null ? "" : name(store, "jobtitle", "JobTitleID", primary.get("JobTitleID"), "JobTitle"));
        return row;
    }

    private static List<String> categoryIds(Store store, Map<String, Object> company) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> link : store.find("companycategory", "CompanyID", company.get("CompanyID"))) {
            if (!"1".equals(link.get("DeletedFlag"))) {
                ids.add(text(link, "CategoryID"));
            }
        }
        return ids;
    }

    private static Map<String, Object> category(Object id, Object name, int count) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CategoryId", id);
        row.put("CategoryName", name);
        row.put("Cnt", String.valueOf(count));
        return row;
    }

    /** 20 rows from the offset RecordNumber (0 when not sent). */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String recordNumber) {
        int from = Math.min(rows.size(), recordNumber == null || recordNumber.isEmpty() ? 0 : Integer.parseInt(recordNumber));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20)));
    }

    static String name(Store store, String table, String idKey, Object id, String nameKey) {
        Map<String, Object> row = store.findOne(table, idKey, id);
        return row == null ? "" : text(row, nameKey);
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, text(row, key));
        }
        return picked;
    }

    static String text(Map<String, ?> row, String key) {
        Object value = row.get(key);
        return value == null ? "" : value.toString();
    }
}
