// Backend stand-in (stubs/server): the business listing screens' lists, from the store's company,
// contact and companycategory tables. ListBusinessByCategory pages through a category's businesses
// (of UserID's accounts when sent; the empty id: those without a category), GetBusinessBySearch
// through the businesses whose name holds SearchText (IsAdvancedSearch "1": or address, post code,
// phone, email or a contact's name), both 20 from RecordNumber, in the blsortby order SortById
// names, each row with its primary contact's name; ListContactsByCompany answers a company's
// contacts (IsPrimaryContact "1": its primary contact only).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BusinessScreenMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("ListBusinessByCategory", params -> {
            String category = BusinessMethods.text(params, "CategoryId");
            return businesses(store, params, company -> {
                List<String> ids = categoryIds(store, company);
                return category.equals(BusinessMethods.NONE) ? ids.isEmpty() : ids.contains(category);
            });
        });
        server.method("GetBusinessBySearch", params -> {
            String term = BusinessMethods.text(params, "SearchText").toLowerCase();
            boolean advanced = "1".equals(params.get("IsAdvancedSearch"));
            return businesses(store, params, company -> {
                List<String> texts = new ArrayList<>(List.of(BusinessMethods.text(company, "CompanyName")));
                if (advanced) {
                    for (String key : new String[]{"Address1", "PostCodeNo", "PhoneNo", "EmailID"}) {
                        texts.add(BusinessMethods.text(company, key));
                    }
                    contacts(store, company, false).forEach(contact -> texts.add(name(contact)));
                }
                return texts.stream().anyMatch(text -> text.toLowerCase().contains(term));
            });
        });
        // [{CompanyID, CompanyName, ContactID, ContactName}] by name
        server.method("ListContactsByCompany", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            Map<String, Object> company = store.findOne("company", "CompanyID", params.get("CompanyID"));
            if (company != null) {
                for (Map<String, Object> contact : contacts(store, company, "1".equals(params.get("IsPrimaryContact")))) {
                    Map<String, Object> row = BusinessMethods.pick(company, "CompanyID", "CompanyName");
                    row.put("ContactID", BusinessMethods.text(contact, "ContactID"));
                    row.put("ContactName", name(contact));
                    reply.add(row);
                }
                reply.sort(Comparator.comparing(row -> BusinessMethods.text(row, "ContactName").toLowerCase()));
            }
            return reply;
        });
    }

    /** [{CompanyID, CompanyName, ContactName}]: a page of the undeleted companies that match. */
    private static List<Map<String, Object>> businesses(Store store, Map<String, String> params, Predicate<Map<String, Object>> matches) {
        String user = params.get("UserID");
        List<Map<String, Object>> companies = new ArrayList<>();
        for (Map<String, Object> company : store.all("company")) {
            if (!"1".equals(company.get("DeletedFlag")) && (user == null || user.equals(company.get("AccountManagerID")))
                    && matches.test(company)) {
                companies.add(company);
            }
        }
        String sortBy = BusinessMethods.name(store, "blsortby", "SortById", params.get("SortById"), "SortByName");
        if (sortBy.equals("Recently Added")) {
            Collections.reverse(companies);
        } else {
            String key = sortBy.equals("Post Code") ? "PostCodeNo" : "CompanyName";
            companies.sort(Comparator.comparing(company -> BusinessMethods.text(company, key).toLowerCase()));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> company : companies) {
            Map<String, Object> row = BusinessMethods.pick(company, "CompanyID", "CompanyName");
            List<Map<String, Object>> primary = contacts(store, company, true);
            row.put("ContactName", primary.isEmpty() ? "" : name(primary.get(0)));
            rows.add(row);
        }
        return BusinessMethods.page(rows, params.get("RecordNumber"));
    }

    /** The company's undeleted contacts; a primary one is marked "true". */
    private static List<Map<String, Object>> contacts(Store store, Map<String, Object> company, boolean primaryOnly) {
        List<Map<String, Object>> contacts = store.find("contact", "CompanyID", company.get("CompanyID"));
        contacts.removeIf(contact -> "1".equals(contact.get("DeletedFlag")) || (primaryOnly
                && !"true".equals(contact.get("IsPrimaryContact"))));
        return contacts;
    }

    private static List<String> categoryIds(Store store, Map<String, Object> company) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> link : store.find("companycategory", "CompanyID", company.get("CompanyID"))) {
            if (!"1".equals(link.get("DeletedFlag"))) {
                ids.add(BusinessMethods.text(link, "CategoryID"));
            }
        }
        return ids;
    }

    private static String name(Map<String, Object> contact) {
        return BusinessMethods.text(contact, "FirstName") + " " + BusinessMethods.text(contact, "Surname");
    }
}
