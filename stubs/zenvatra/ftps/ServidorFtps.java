/*
 * Stand-in for the office FTPS server, which can't be had here: an implicit-TLS FTP server
 * (Apache FtpServer) that serves one folder to one user, with a key pair made when it starts.
 * Transferencia sends to it the predio's zipped JSON and the sitios' photos.
 *
 *   ServidorFtps [folder] [port] [user] [password]   (defaults: ftps 990 and the FTP user of appconfig.xml)
 */
package zenvatra.ftps;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class ServidorFtps {
    private static final String CLAVE = "ftps-stand-in";

    private ServidorFtps() {}

    /** Starts the server on the port and serves the folder to the user; stop it with stop(). */
    public static FtpServer inicia(File carpeta, int puerto, String usuario, String password) throws Exception {
        carpeta.mkdirs();
        File almacen = File.createTempFile("ftps", ".jks");
        almacen.delete();
        almacen.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", almacen.getPath(), "-storetype", "JKS", "-storepass", CLAVE, "-keypass", CLAVE,
                "-alias", "ftps", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1")
                .inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool could not make the server's key");
        // A client in this JVM trusts the stand-in's certificate, as a device trusts the office server's.
        System.setProperty("javax.net.ssl.trustStore", almacen.getPath());

        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(almacen);
        ssl.setKeystorePassword(CLAVE);
        ssl.setKeyPassword(CLAVE);
        ListenerFactory escucha = new ListenerFactory();
        escucha.setPort(puerto);
        escucha.setSslConfiguration(ssl.createSslConfiguration());
        escucha.setImplicitSsl(true);

        FtpServerFactory fabrica = new FtpServerFactory();
        fabrica.addListener("default", escucha.createListener());
        BaseUser cuenta = new BaseUser();
        cuenta.setName(usuario);
        cuenta.setPassword(password);
        cuenta.setHomeDirectory(carpeta.getAbsolutePath());
        cuenta.setAuthorities(Collections.singletonList(new WritePermission()));
        fabrica.getUserManager().save(cuenta);

        FtpServer servidor = fabrica.createServer();
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws Exception {
        inicia(new File(args.length > 0 ? args[0] : "ftps"), args.length > 1 ? Integer.parseInt(args[1]) : 990,
                args.length > 2 ? args[2] : "spf", args.length > 3 ? args[3] : "spf01");
        System.out.println("FTPS stand-in listening; Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
