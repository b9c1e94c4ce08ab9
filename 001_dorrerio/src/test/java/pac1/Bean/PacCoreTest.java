package pac1.Bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PacCoreTest {
  static final Path WORK = AppTestBase.WORK; // commands and logs in the temp work dir

  @Test
  void splitIsLiteralAndDropsEmptyTokens() {
    assertArrayEquals(new String[]{"/dev/sda1", "100", "40%", "/"}, rptUtilsBean.split("/dev/sda1   100  40% /", " "));
    assertArrayEquals(new String[]{"x", "y.z"}, rptUtilsBean.split("x$$y.z", "$$"));
  }

  @Test
  void recordFieldsAreSelectedFromPipeSeparatedLines() {
    Vector<String> out = new Vector<>(java.util.List.of("Name|Owner|Size", "s1||10"));
    String[][] rows = rptUtilsBean.getRecFlds(out, "", "0|1", "-");
    assertArrayEquals(new String[]{"s1", "-"}, rows[1]);
    assertEquals(null, rptUtilsBean.getRecFlds(new Vector<String>(), "", "", "-"));
  }

  @Test
  void failedCommandEndsWithAnErrorLineAndKeepsItsExitValue() {
    CmdExec cmd = new CmdExec();
    Vector<String> out = cmd.getResultByCommand("echo partial; exit 3", "", 1, null, null);
    assertEquals("partial", out.get(0));
    assertTrue(out.lastElement().startsWith("ERROR"));
    assertEquals(3, cmd.getExitValue());
    assertFalse(cmd.getResultByCommand(new Vector<String>(), "false", "", 1, null, null));
  }
}
