// Stand-in for the app's servers, used by the tests and the start: tutorials and QC
// (QC tickets, consignment QC details, QC measurements).
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Backend {
    static Data data() { return StubServer.data; }

    static void routes() {
        int B = StubServer.BEARER;
        StubServer.route("GET", "/app/tutorials", B, Backend::tutorials);
        StubServer.route("POST", "/operations/consignments/qc/manual/createQcMeasurement", B, Backend::qcTicket);
        StubServer.route("GET", "/qc/cnDetails", B, Backend::qcDetails);
        StubServer.route("POST", "/qc", B, Backend::qcMeasure);
    }

    /** This app's tutorials in the caller's language, unless all apps and languages are asked for. */
    static Object tutorials(StubServer.Req r) {
        boolean all = "true".equals(r.q("fetchForAllAppsAndLanguages"));
        String app = r.headers.getFirst("appName") == null ? "scan_app" : r.headers.getFirst("appName");
        String lang = r.headers.getFirst("userLanguage") != null ? r.headers.getFirst("userLanguage") : r.user.language;
        List<Object> list = new ArrayList<>();
        for (Data.Tutorial t : data().tutorials) {
            Map<String, Object> media = new LinkedHashMap<>(t.media);
            if (!all) {
                if (!t.app.equals(app) || !media.containsKey(lang)) continue;
                media.keySet().retainAll(List.of(lang));
            }
            list.add(StubServer.o("id", t.id, "module", t.module, "mediaType", t.mediaType, "mediaMetadataDetails", media));
        }
        return list;
    }

    /** The consignment named by a CN number or by one of its box barcodes. */
    static Data.Consignment cnFor(String search) {
        if (search == null || search.isBlank()) throw StubServer.fail("Scan a CN or box barcode");
        Data.Consignment c = data().cn(search);
        if (c == null && data().box(search) != null) c = data().cn(data().box(search).cnote);
        if (c == null) throw StubServer.fail("Consignment " + search.trim() + " not found");
        return c;
    }

    static Object qcTicket(StubServer.Req r) {
        Data.Consignment c = cnFor(r.q("cnote"));
        long id = data().nextTicket++;
        data().qcTickets.put(id, c.cnote + " by " + r.user.email);
        return id;
    }

    static Object qcDetails(StubServer.Req r) {
        Data.Consignment c = cnFor(r.q("searchParam"));
        return StubServer.o("cnote", c.cnote, "clientName", c.clientName, "clientCode", c.clientCode, "totalBoxes", c.boxes.size(),
                "qcCount", c.qcCount, "shouldTakeWeightWithVolume", c.shouldTakeWeightWithVolume);
    }

    static Object qcMeasure(StubServer.Req r) {
        JsonObject b = r.jsonObj();
        Data.Consignment c = cnFor(StubServer.s(b, "cnote"));
        c.qcCount++;
        c.qcDone = true;
        data().qcMeasurements.add(b.toString());
        return b;
    }
}
