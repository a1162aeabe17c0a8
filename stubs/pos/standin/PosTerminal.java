package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the POS terminal, another program. It sends the display a cart the way the POS
 * does (WiFITCP reads it): a UTF string holding a JSON list of products, an int length, then that
 * many image bytes. It also listens for receipt e-mail addresses on port 50505 (utill/Task writes a
 * UTF string) and prints each one it receives.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.PosTerminal
 * [-Dexec.args="CART.json IMAGE HOST PORT"], by default stubs/pos/cart.json, stubs/pos/product.png
 * and 127.0.0.1 49200.
 */
public class PosTerminal {

    public static final int EMAIL_PORT = 50505;

    private final ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public PosTerminal() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(EMAIL_PORT));
        Thread listener = new Thread(this::listen, "pos-email");
        listener.setDaemon(true);
        listener.start();
    }

    public static void main(String[] args) throws Exception {
        String cart = args.length > 0 ? args[0] : "stubs/pos/cart.json";
        String image = args.length > 1 ? args[1] : "stubs/pos/product.png";
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 49200;
        new PosTerminal();
        send(host, port, new File(cart), new File(image));
        System.out.println("pos: cart sent to " + host + ":" + port + ", listening for e-mails on " + EMAIL_PORT);
        Thread.currentThread().join();
    }

    public static void send(String host, int port, File cart, File image) throws IOException {
        byte[] img = Files.readAllBytes(image.toPath());
        try (Socket socket = new Socket(host, port);
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            out.writeUTF(new String(Files.readAllBytes(cart.toPath()), StandardCharsets.UTF_8));
            out.writeInt(img.length);
            out.write(img);
        }
    }

    /** The e-mail addresses received so far, as the display sent them. */
    public List<String> received() {
        return received;
    }

    public void close() throws IOException {
        server.close();
    }

    private void listen() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept();
                 DataInputStream in = new DataInputStream(socket.getInputStream())) {
                String email = in.readUTF();
                received.add(email);
                System.out.println("pos: receipt e-mail " + email);
            } catch (IOException e) {
                if (!server.isClosed())
                    System.out.println("pos: " + e);
            }
        }
    }
}
