/*
 * Replacement for the app's ASP.NET .asmx web service, which can't be reached here: a small SOAP
 * 1.1 server on the JDK's HttpServer. It takes the action from the SOAPAction header, and that
 * method's element with the parameters from the Body, computes each answer from the tab-separated
 * data files of its data folder (stubs/webservice/data, or the folder the system property
 * webservice.data names) and answers a DataSet shaped as .asmx writes it: Result, then schema and
 * diffgram, then the table, then rows. It also serves the paper files. The app reaches it through
 * the http.proxyHost and http.proxyPort properties that start() sets, so the URLs in the app stay
 * as they are.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebService {

    private static HttpServer server;

    /** Starts the server once, on a free loopback port, and sends all plain HTTP through it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WebService::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    static File data() {
        return new File(System.getProperty("webservice.data", "stubs/webservice/data"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                String path = exchange.getRequestURI().getPath();
                File file = new File(new File(data(), "papers"), path.substring(path.lastIndexOf('/') + 1));
                if (!path.startsWith("/papers/") || !file.isFile()) {
                    reply(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, "application/pdf", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            action = action.substring(action.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<String, String>();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body");
            Element method = body == null ? null : child(body, null);
            if (method == null || !action.equals(method.getLocalName())) {
                throw new Fault("Server was unable to read request. ---> The Body holds no " + action + " element.");
            }
            for (Element p = method == null ? null : child(method, null); p != null; p = next(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            List<Map<String, String>> rows = answer(action, params);
            reply(exchange, 200, "text/xml; charset=utf-8", envelope(dataSet(action, rows)));
        } catch (Fault fault) {
            reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(fault.getMessage()) + "</faultstring></soap:Fault>"));
        } catch (Exception e) {
            reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e)) + "</faultstring></soap:Fault>"));
        }
    }

    /** The rows of one action, computed from the data files by the request's parameters. */
    static List<Map<String, String>> answer(String action, Map<String, String> p) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        switch (action) {
        case "GetNoticeBoardCom":
            return table("notice");
        case "GetDownloadNoticeBoard":
            return table("download_notice");
        case "GetQTypeCom":
            return table("qtype");
        case "GetSubject":
            return where(table("subject"), "StdCode", number(p, "StdCode"));
        case "GetChapter": {
            List<Map<String, String>> questions = where(table("question"), "QTypeCode", number(p, "QTypeCode"));
            for (Map<String, String> chapter : where(where(table("chapter"), "StdCode", number(p, "StdCode")),
                    "SubCode", number(p, "SubCode"))) {
                int total = where(questions, "ChapterCode", Integer.parseInt(chapter.get("ChapterCode"))).size();
                if (total > 0) {
                    chapter.put("ChapterTotRec", String.valueOf(total));
                    rows.add(chapter);
                }
            }
            return rows;
        }
        case "SelectQuestion": {
            number(p, "SelectionMode"); // read as the service reads it; both modes take the same rows
            int size = number(p, "QSize");
            List<Map<String, String>> questions = where(table("question"), "QTypeCode", number(p, "QTypeCode"));
            List<Map<String, String>> chapters = table("chapter");
            List<Map<String, String>> subjects = table("subject");
            List<Map<String, String>> stds = table("std");
            for (String code : String.valueOf(p.get("ChapterCode")).split(",")) {
                Map<String, String> chapter = one(where(chapters, "ChapterCode", number(code.trim())));
                Map<String, String> subject = one(where(subjects, "SubCode", Integer.parseInt(chapter.get("SubCode"))));
                Map<String, String> std = one(where(stds, "StdCode", Integer.parseInt(chapter.get("StdCode"))));
                for (Map<String, String> question : where(questions, "ChapterCode", Integer.parseInt(chapter.get("ChapterCode")))) {
                    if (rows.size() < size) {
                        question.putAll(std);
                        question.put("SubNameEng", subject.get("SubNameEng"));
                        question.put("SubNameGuj", subject.get("SubNameGuj"));
                        rows.add(question);
                    }
                }
            }
            return rows;
        }
        case "GetDownloadSummary": {
            List<Map<String, String>> papers = where(where(table("paper"), "StdCode", number(p, "StdCode")),
                    "MedFlag", number(p, "MedFlag"));
            for (Map<String, String> subject : where(table("subject"), "StdCode", number(p, "StdCode"))) {
                int total = where(papers, "SubCode", Integer.parseInt(subject.get("SubCode"))).size();
                if (total > 0) {
                    subject.put("TotRec", String.valueOf(total));
                    rows.add(subject);
                }
            }
            return rows;
        }
        case "GetDownloadDetails":
            return where(where(where(table("paper"), "StdCode", number(p, "StdCode")),
                    "SubCode", number(p, "SubCode")), "MedFlag", number(p, "MedFlag"));
        case "GetAppDetailswithId":
            rows = where(table("app"), "AppId", number(p, "AppId"));
            break;
        case "GetAppDetails":
            rows = table("app");
            break;
        default:
            throw new Fault("Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
        }
        for (Map<String, String> app : rows) {
            byte[] logo = Files.readAllBytes(new File(new File(data(), "logos"), app.get("AppLogo")).toPath());
            app.put("AppLogo", Base64.getEncoder().encodeToString(logo));
        }
        return rows;
    }

    /** A data file: its first line names the columns, each other line is one row. */
    static List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(data(), name + ".tsv").toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, String column, int value) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            if (String.valueOf(value).equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, String> one(List<Map<String, String>> rows) {
        return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
    }

    /** An int parameter as .asmx reads it: empty or not a number is a Fault. */
    private static int number(Map<String, String> params, String name) {
        return number(params.get(name));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            throw new Fault("Server was unable to read request. ---> Input string was not in a correct format.");
        }
    }

    private static String dataSet(String action, List<Map<String, String>> rows) {
        // The schema is written here as an empty element, whereas an .asmx method returning a
        // DataSet puts the DataSet's full XML Schema there, with an element for the table and each
        // of its columns, ahead of the diffgram.
        StringBuilder xml = new StringBuilder("<").append(action).append("Response xmlns=\"http://tempuri.org/\"><")
                .append(action).append("Result><xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>")
                .append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
        for (int i = 0; i < rows.size(); i++) {
            // Each row carries only a diffgr:id attribute here, while a .NET DataSet diffgram also
            // writes msdata:rowOrder on every row.
            xml.append("<Table diffgr:id=\"Table").append(i + 1).append("\">");
            for (Map.Entry<String, String> cell : rows.get(i).entrySet()) {
                xml.append('<').append(cell.getKey()).append('>').append(escape(cell.getValue()))
                        .append("</").append(cell.getKey()).append('>');
            }
            xml.append("</Table>");
        }
        return xml.append("</NewDataSet></diffgr:diffgram></").append(action).append("Result></")
                .append(action).append("Response>").toString();
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The first child element, of the given local name when one is given. */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element next(Element element) {
        for (Node n = element.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }
}
