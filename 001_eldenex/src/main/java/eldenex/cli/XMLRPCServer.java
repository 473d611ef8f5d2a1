/*
 * Starts a local XML-RPC web server that exposes the methods of ComputationProviderImpl under the
 * handler name PPTServer. It first checks the license and the argument count, then loads macros
 * and binds to the loopback address on the given or default port. Next it registers the handler,
 * configures the server, starts it and prints usage samples. A setup failure prints an error and
 * exits with status 1.
 */
package eldenex.cli;

import java.net.InetAddress;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

import eldenex.ui.app.MacroStorage;
import eldenex.ui.license.LicenseManager;

/**
 * XMLRPCServer starts a server that clients can connect to XML-RPC calls to in
 * order to remotely query the PPT application.
 */
public final class XMLRPCServer {

    public static void main(String[] args) {
        if (!LicenseManager.instance.isFullAccess()) {
            System.err.println("The RunPQL command line requires an Odds Oracle Pro license.");
            System.exit(1);
        }
        // No arguments means the default port is used and one argument is the port; more than one
        // prints the usage and exits.
        if (args.length > 1) {
            System.err.println("Usage: XMLRPCServer (port-number)");
            System.exit(1);
        }
        MacroStorage.instance.loadMacros();
        // A non-numeric port makes Integer.parseInt throw NumberFormatException, which is not
        // caught here.
        int port = args.length == 1 ? Integer.parseInt(args[0]) : 37890;
        // Binding to the loopback address means only clients on the same machine can connect.
        WebServer webserver = new WebServer(port, InetAddress.getLoopbackAddress());
        XmlRpcServer xmlRpcServer = webserver.getXmlRpcServer();
        PropertyHandlerMapping mapping = new PropertyHandlerMapping();
        try {
            // PropertyHandlerMapping prefixes each public method with this name, so a client
            // calls, for example, PPTServer.executePQL, as the printed sample shows.
            mapping.addHandler("PPTServer", ComputationProviderImpl.class);
        } catch (XmlRpcException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        xmlRpcServer.setHandlerMapping(mapping);
        XmlRpcServerConfigImpl serverConfig =
                (XmlRpcServerConfigImpl) xmlRpcServer.getConfig();

        // Apache XML-RPC vendor extensions stay off: one of their types carries serialized Java
        // objects, which the server would deserialize. The handler methods take and return
        // standard XML-RPC types only.
        serverConfig.setEnabledForExtensions(false);
        // Since the content length is not optional, the server buffers each response so it can
        // send a Content-Length header instead of streaming it.
        serverConfig.setContentLengthOptional(false);

        try {
            // start() binds the port and may throw, for instance when the port is already in use;
            // the catch below then exits with status 1.
            webserver.start();
            System.out.println("Starting PPTServer on port " + port + " ...\n");
            System.out.println("Sample code (ruby) for interacting with server:");
            System.out.println("user@devbox.example$ irb\n"
                    + "irb(main):001:0> require 'xmlrpc/client'\n"
                    + "irb(main):002:0> server = XMLRPC::Client.new(\"localhost\", \"/xmlrpc\", 37890)\n"
                    + "irb(main):003:0> server.call(\"PPTServer.executePQL\", #method name\n"
                    + " \"select count(true) from game='holdem'\", #pql query\n"
                    + " 600000, #max trials\n"
                    + " 10, #max seconds\n"
                    + " 1 #threads\n"
                    + ")\n"
                    + "irb(main):004:0> server.call(\"PPTServer.computeEquityAuto\",  #method name\n"
                    + "\"holdem\", # pql game\n"
                    + " \"AsKhJd\", #board cards \n"
                    + "\"2c\", #dead cards \n"
                    + " \"generic\", #syntax \n"
                    + " [\"AK\", \"J3\"], #hands \n"
                    + " 600000, #max trials \n"
                    + " 10, #max seconds \n"
                    + " 8 # threads \n"
                    + ")\n"
                    + "irb(main):005:0> server.call(\"PPTServer.computeEquityRandomized\", \"omahahi\", \"\", \"\", \"generic\", [\"AA$ds\", \"15%\", \"15%-30%\"], 600000, 10, 1)\n"
                    + "irb(main):006:0> server.call(\"PPTServer.computeEquityExhaustive\", \"omaha8\", \"KhJsTc2d\", \"\", \"generic\", [\"AsAhJd2c\", \"JJ:15%\"], 8)\n");
            System.out.println("PPTServer is for personal use only.");
            System.out.println("Use of PPTServer for public/multi-user use is STRICTLY FORBIDDEN\n");
            System.out.println("PPTServer started on port " + port);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
