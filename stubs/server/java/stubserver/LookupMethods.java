// Backend stand-in (stubs/server): the lookup lists the business forms fill their spinners from
// (LoadCountryList, LoadCountyList, LoadCustomerType, LoadBLSortByList). Each answers a JSON array
// of the records of the store's table of the same name as the app's local table.
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LookupMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // [{CountryID, CountryName}]
        server.method("ListAllCountry", params -> store.all("country"));
        // [{CountyID, CountyName}]
        server.method("ListCountyDetails", params -> store.all("county"));
        // [{CustomerTypeID, CustomerTypeName}]
        server.method("ListCustomerType", params -> store.all("customertype"));
        // [{SortById, SortByName, SortOrder}], in SortOrder
        server.method("ListSortByTypes", params -> {
            List<Map<String, Object>> rows = store.all("blsortby");
            rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("SortOrder").toString())));
            return rows;
        });
    }
}
