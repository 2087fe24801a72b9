// Stand-in for the company's server, FileService.svc, which can't be had here. It answers the
// requests the planner makes from its own data (stubs/server/data.txt) and from the plans the app
// uploads, which it keeps while it runs. Run it alone with
//   java stubs/server/fileservice/FileService.java [port] [data file]
// or start it in-process with FileService.start(port, dataFile).
package fileservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileService {
    /** The server's date-time form, as the app reads it. */
    static final String WIRE = "MM/dd/yyyy hh:mm:ss aa";

    /** A month's plan: its row and its events (from, to, activity, customer, description, id). */
    static class Month {
        String id, status, reason = "", description = "", created, updated;
        List<String[]> events = new ArrayList<>();
    }

    final List<String[]> records = new ArrayList<>();
    final Map<String, Month> months = new HashMap<>();
    int nextId = 1000;
    HttpServer server;

    public static FileService start(int port, String dataFile) throws IOException {
        FileService service = new FileService();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                service.records.add(line.split("\\|", -1));
            }
        }
        for (String[] r : service.records("month")) {
            service.month(r[1], r[2], r[3]).reason = r[4];
        }
        for (String[] r : service.records("event")) {
            service.month(r[1], r[2], "Draft").events.add(new String[]{r[3], r[4], r[5], r[6], r[7], service.newId()});
        }
        service.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        service.server.createContext("/FileService.svc/", service::handle);
        service.server.start();
        return service;
    }

    public static void main(String[] args) throws IOException {
        FileService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/data.txt");
        System.out.println("FileService stand-in on http://localhost:" + service.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    List<String[]> records(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                found.add(r);
            }
        }
        return found;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    Month month(String empid, String date, String status) {
        Month month = months.get(empid + "/" + date);
        if (month == null) {
            month = new Month();
            month.id = newId();
            month.status = status;
            month.created = month.updated = now();
            months.put(empid + "/" + date, month);
        }
        return month;
    }

    static String now() {
        return new SimpleDateFormat(WIRE, Locale.US).format(new Date());
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String service = path.length > 2 ? path[2] : "";
        int code = 200;
        String answer;
        try {
            switch (service) {
                case "login":
                    answer = login(form(read(exchange.getRequestBody())).get(0));
                    code = answer == null ? 401 : 200;
                    break;
                case "getPlanData":
                    answer = planData(path[3]);
                    break;
                case "getPlanOverallData":
                case "getPlanMonthData":
                    answer = monthData(path[3], path[4], service.equals("getPlanOverallData"));
                    break;
                case "savePlan":
                    answer = savePlan(path[3], path[4], form(read(exchange.getRequestBody())));
                    break;
                default:
                    code = 404;
                    answer = "Unknown service " + service;
            }
        } catch (RuntimeException | ParseException e) {
            code = 400;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks the user and password; answers the employee's id, name and today's date, or null. */
    String login(Map<String, String> fields) {
        for (String[] e : records("employee")) {
            if (e[2].equals(fields.get("username")) && e[3].equals(fields.get("password"))) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                return "{\"EmployeeID\":" + json(e[1]) + ",\"EmployeeName\":" + json(e[4]) + ",\"CurrentDate\":" + json(today) + "}";
            }
        }
        return null;
    }

    /** The employee's customers and the lists that describe them. */
    String planData(String empid) {
        List<Map<String, String>> doctors = new ArrayList<>();
        for (String[] c : records("customer")) {
            if (c[1].equals(empid)) {
                doctors.add(row("DoctorId", c[2], "DoctorCode", c[3], "DoctorName", c[4], "DoctorClass", c[5], "DoctorBrick", c[6], "DoctorTypeId", c[7], "CityName", c[8], "DoctorFrequency", c[9]));
            }
        }
        return "<Data>" + element("Doctors", doctors)
                + element("DoctorClasses", list("class", "Classid", "Class"))
                + element("DoctorBricks", list("brick", "Brickid", "Brick"))
                + element("CustomerTypes", list("type", "CustomerId", "CustomerTypes"))
                + element("Cities", list("city", "CityName")) + "</Data>";
    }

    List<Map<String, String>> list(String kind, String... names) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] r : records(kind)) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                row.put(names[i], r[i + 1]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The month's plan row and, for overall data, its events; "[]" where there are none. */
    String monthData(String empid, String date, boolean overall) throws ParseException {
        Month month = months.get(empid + "/" + date);
        List<Map<String, String>> status = new ArrayList<>();
        List<Map<String, String>> activities = new ArrayList<>();
        if (month != null) {
            String planMonth = new SimpleDateFormat(WIRE, Locale.US).format(new SimpleDateFormat("MM-dd-yyyy").parse(date));
            String editable = month.status.equals("Draft") || month.status.equals("Rejected") ? "True" : "False";
            status.add(row("pk_CPM_CallPlannerMonthLevelID", month.id, "CPM_PlanMonth", planMonth, "CPM_Description", month.description,
                    "CPM_IsEditable", editable, "CPM_PlanStatus", month.status, "CPM_PlanStatusReason", month.reason,
                    "fk_CPM_EMP_AuthorityEmployeeID", "0", "CPM_CreateDateTime", month.created, "CPM_UpdateDateTime", month.updated));
            for (String[] e : month.events) {
                activities.add(row("pk_CPI_CallPlannerMIOLevelID", e[5], "fk_CPI_CPM_CallPlannerMonthLevelID", month.id,
                        "CPI_PlanDateTimeFrom", e[0], "CPI_PlanDateTimeTo", e[1], "CPI_IsEditable", editable,
                        "fk_CPI_CPA_CallPlannerActivityID", e[2], "fk_CPI_DOC_DoctorID", e[3], "CPI_Description", e[4],
                        "CPI_PlanStatus", month.status, "CPI_PlanStatusReason", month.reason, "fk_CPI_EMP_AuthorityEmployeeID", "0",
                        "CPI_CreateDateTime", month.updated, "CPI_UpdateDateTime", month.updated));
            }
        }
        return "<Data>" + element("PlanStatus", status) + (overall ? element("PlanActivities", activities) : "") + "</Data>";
    }

    /** Keeps the uploaded month: its first line the month, each further line an event. */
    String savePlan(String empid, String date, List<Map<String, String>> lines) {
        Map<String, String> plan = lines.get(0);
        Month month = month(empid, date, plan.get("CPM_PlanStatus"));
        if (!month.status.equals(plan.get("CPM_PlanStatus"))) {
            month.reason = "";
        }
        month.status = plan.get("CPM_PlanStatus");
        month.description = plan.get("CPM_Description");
        month.updated = now();
        month.events.clear();
        for (Map<String, String> e : lines.subList(1, lines.size())) {
            month.events.add(new String[]{e.get("CPI_PlanDateTimeFrom"), e.get("CPI_PlanDateTimeTo"),
                    e.get("fk_CPI_CPA_CallPlannerActivityID"), e.get("fk_CPI_DOC_DoctorID"), e.get("CPI_Description"), newId()});
        }
        return month.id;
    }

    static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** An element holding a JSON array of the rows, URL-encoded. */
    static String element(String name, List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (Map.Entry<String, String> field : row.entrySet()) {
                json.append(json.charAt(json.length() - 1) == '{' ? "" : ",").append(json(field.getKey())).append(':').append(json(field.getValue()));
            }
            json.append('}');
        }
        return "<" + name + ">" + URLEncoder.encode(json.append(']').toString(), StandardCharsets.UTF_8) + "</" + name + ">";
    }

    static String json(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** One map a line of URL-encoded form fields. */
    static List<Map<String, String>> form(String body) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (String line : body.split("\n")) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : line.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            lines.add(fields);
        }
        return lines;
    }
}
