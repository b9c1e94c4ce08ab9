package com.dorrerio.productui.commons.services;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Serves /productSummary through the app's own ApplicationConfig (in memory), with NS_WDIR on a
 * temp copy of the work dir that ships with the code (one per test JVM: some classes keep the path).
 * The copy lies under /home/dorrerio (the product reads recorded payloads only there); NS_WDIR is
 * /tmp/ns../work, a link to it, so that path component 3 names the controller "work" as in /home/dorrerio/work.
 */
public abstract class AppTestBase extends JerseyTest {
  public static final Path WORK = copyWorkDir();

  private static Path copyWorkDir() {
    try {
      Path src = Paths.get("workdir").toAbsolutePath();
      Path real = Files.createTempDirectory(Files.createDirectories(Paths.get("/home/dorrerio")), "ns").resolve("work");
      Path dest = Files.createSymbolicLink(Files.createTempDirectory("ns").resolve("work"), real);
      try (Stream<Path> files = Files.walk(src)) {
        for (Path p : (Iterable<Path>) files::iterator) {
          Files.copy(p, real.resolve(src.relativize(p).toString()), LinkOption.NOFOLLOW_LINKS);
        }
      }
      System.setProperty("NS_WDIR", dest.toString());
      return dest;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  protected Application configure() {
    return ResourceConfig.forApplication(new ApplicationConfig());
  }

  @BeforeEach
  public void start() throws Exception {
    super.setUp();
  }

  @AfterEach
  public void stop() throws Exception {
    super.tearDown();
  }
}
