/*
 * Stand-in for the smart-home controller's TCP command server (com.mx01.control.net.TcpClient):
 * a small server on 127.0.0.1 that reads the module's frames (2 flag bytes, 4-byte length, body),
 * opens each body (DES text|RSA-encrypted DES key|app signature) with the private key of the key
 * pair made for this build, checks the app id and sign, and answers as the controller would:
 * REGIST binds the connection to a controller, HEART_BEAT is answered, PART_CONTROL changes a part
 * or the home/away mode in the state shared with SmartHomeRoutes, answers 0000 and pushes the new
 * state (1111) to every connection of that controller; commands on an unregistered connection get
 * 0003, bad values or unknown parts an error result.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class SmartHomeTcp {
    /** Private key of the pair whose public key is RSAPKCS8X509Utils.PUBLIC_KEY. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALcOqgvANh/RfqcsF6tlaxWIUs6tWx99YUZtbUHtxk7HoeX7ksp27WVQZH/frNMFS9K7+hyuEhZHADdYNUlljFCUyFr8pqzZ0SSma38qpKfOKMjQjAarb09Sfkz4896Zg7btqGwbmeYWqGfNewcZt/0Zjwdn6MuEkKrQkLB+0eiHAgMBAAECgYEAhSYIb7WmaKxjuErtCIEjS601thkH/7ad67EqWFsP9DtmujarhdLNR/UatJxIQ9FFXonWGchPZZ7NPHRPhgxz6unOd6WtdKqmW2a+ZqzF+1a/7nFbwLBCq/3D45rZHhQGJyW2vRaSXuH6U7HU1w+Mg79zCzywzFMvHfnTebcnYYkCQQDfAb78vpUfHMRx3viU2cNX2IOpvoDcOGEK1Lxb2a+ra3k5R5uxKKIVxa15ada7n6WrTEOfionfdG4EL1ZHSwoFAkEA0iPaRKxxMvUso3Kz55tHNWJmQiGuc8ma2VQt8KJrTu6Q6e09Ud18oHGIc/QZJj18nCV12s9RlDUXN4Lkjz2SGwJBAKBIoP0H/iZehtNRb1mNKtn4xKk8Q2IFI7qlLLzXuWt706VX0o+CpP0BF64sZCp2lJyKNBB3gqEZDfn0DA8x4AECQFS+/MGBQc2pLq1kDsWyy47t9gtphe9QONC4sCZBekFE2NBeSsJ/LkmOP9dzc8kGNwDJ4rOxtFau6oQKl55k2E0CQDMCJQtAIh7wGFzj0JZPNVJ1CKH7fvnUiG17gAqZCB7qTYuXZ+bZgSLX2DTM3IfQTUgTAD4OxxKph3gJceKmK54=";

    private static SmartHomeTcp running;

    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Every command received (opened), newest last; tests read it. */
    public final List<JSONObject> commands = new CopyOnWriteArrayList<>();

    /** One client connection and the controller it registered for. */
    private final class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile String device;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(JSONObject msg) {
            try {
                byte[] body = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
                out.write(new byte[]{(byte) 0xA5, (byte) 0x5A});
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private SmartHomeTcp() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn conn = new Conn(server.accept());
                    conns.add(conn);
                    Thread t = new Thread(() -> serve(conn), "smarthome-tcp-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "smarthome-tcp");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a fresh server, stopping the one before. */
    static synchronized void restart() {
        if (running != null) running.stop();
        try {
            running = new SmartHomeTcp();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SmartHomeTcp get() {
        return running;
    }

    public static int port() {
        return running.server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    /** The controller restarts: every registration is forgotten (connections stay open). */
    public void forget() {
        for (Conn c : conns) c.device = null;
    }

    /** Number of open connections. */
    public int connections() {
        return conns.size();
    }

    /** Number of connections registered for a controller. */
    public int registered(String device) {
        int n = 0;
        for (Conn c : conns) if (device.equals(c.device)) n++;
        return n;
    }

    private void serve(Conn conn) {
        try (DataInputStream in = new DataInputStream(conn.socket.getInputStream())) {
            while (true) {
                in.readShort();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JSONObject cmd = open(new String(body, StandardCharsets.UTF_8));
                JSONObject reply = cmd == null ? SmartHomeRoutes.result("9001", "命令无法解密") : handle(conn, cmd);
                if (reply != null) conn.send(reply);
            }
        } catch (IOException e) {
            conn.close();
        }
    }

    /** The command inside a frame body, or null when it cannot be opened. */
    static JSONObject open(String body) {
        String[] p = body.split("\\|");
        if (p.length != 3 || !SmartHomeRoutes.state.getString("appSignature").equals(p[2])) return null;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            rsa.init(Cipher.DECRYPT_MODE, key);
            byte[] desKey = rsa.doFinal(Base64.getDecoder().decode(p[1]));
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)),
                    new IvParameterSpec(desKey, 0, 8));
            String json = new String(des.doFinal(Base64.getDecoder().decode(p[0])), StandardCharsets.UTF_8);
            return JSON.parseObject(json, Feature.OrderedField);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject handle(Conn conn, JSONObject cmd) {
        commands.add(cmd);
        String action = String.valueOf(cmd.getString("action"));
        String serial = cmd.getString("serial");
        if (action.equals("CLIENT_ALIVE")) return null;
        if (action.equals("DEVICE_UNBIND")) {
            conn.device = null;
            return reply("0000", "DEVICE_UNBIND", serial, "已解绑");
        }
        JSONObject bad = SmartHomeRoutes.check(cmd);
        if (bad != null) return reply(bad.getString("result"), action, serial, bad.getString("msg"));
        switch (action) {
            case "REGIST": {
                JSONObject house = SmartHomeRoutes.houseOfDevice(String.valueOf(cmd.getString("device")));
                if (house == null) return reply("0002", action, serial, "中控设备不存在");
                conn.device = cmd.getString("device");
                return reply("0000", action, serial, "注册成功");
            }
            case "HEART_BEAT":
                return reply("0000", action, serial, "");
            case "PART_CONTROL":
                if (conn.device == null) return reply("0003", action, serial, "未注册");
                if (!conn.device.equals(cmd.getString("device"))) return reply("0006", action, serial, "无权控制该中控");
                return control(conn, cmd.getString("device"), cmd.getJSONObject("command"), serial);
            default:
                return reply("0009", action, serial, "未知命令");
        }
    }

    private JSONObject control(Conn conn, String device, JSONObject command, String serial) {
        JSONObject push;
        synchronized (SmartHomeRoutes.class) {
            JSONObject house = SmartHomeRoutes.houseOfDevice(device);
            String code = String.valueOf(command.getString("n"));
            String a = command.getString("a");
            if (code.equals("MD001")) {
                if (!"01".equals(a) && !"00".equals(a)) return reply("0004", "PART_CONTROL", serial, "参数错误");
                for (Object o : house.getJSONArray("patterns")) {
                    JSONObject p = (JSONObject) o;
                    boolean home = p.getString("name").contains("回家");
                    p.put("status", home == a.equals("01") ? 1 : 0);
                }
            } else {
                JSONObject part = SmartHomeRoutes.part(house, code);
                if (part == null) return reply("0005", "PART_CONTROL", serial, "设备不存在");
                String m = command.getString("m");
                String f = command.getString("f");
                String t = command.getString("t");
                if ((a != null && !a.matches("0[01]")) || (m != null && !m.matches("0[1-4]"))
                        || (f != null && !f.matches("0[1-3]")) || (t != null && !(t.matches("\\d+")
                        && Integer.parseInt(t) >= 16 && Integer.parseInt(t) <= 30))) {
                    return reply("0004", "PART_CONTROL", serial, "参数错误");
                }
                JSONObject state = part.getJSONObject("runState");
                if (a != null) state.put("a", a);
                if (m != null) state.put("m", m);
                if (f != null) state.put("f", f);
                if (t != null) state.put("t", Integer.parseInt(t));
            }
            push = new JSONObject(true);
            push.put("result", "1111");
            push.put("action", "PART_STATE");
            push.put("device", device);
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"n", "a", "m", "f", "t"}) {
                if (command.getString(k) != null) c.put(k, command.getString(k));
            }
            push.put("command", c);
        }
        // the answer to the command first, then the new state to every app on this controller
        conn.send(reply("0000", "PART_CONTROL", serial, ""));
        for (Conn c : conns) {
            if (device.equals(c.device)) c.send(push);
        }
        return null;
    }

    private static JSONObject reply(String result, String action, String serial, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("action", action);
        if (serial != null) o.put("serial", serial);
        o.put("msg", msg);
        return o;
    }
}
