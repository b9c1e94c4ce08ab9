package com.dorrerio.productui.summary.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class GitRepositoryServiceTest extends AppTestBase {
  private static String git(Path dir, String... args) throws Exception {
    Process p = new ProcessBuilder(args).directory(dir.toFile()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
    return out;
  }

  private String post(String path, Map<String, String> body) {
    return target("gitRepositoryService/" + path).request().post(Entity.json(body), String.class);
  }

  @Test
  void clonesCommitsAndPushesTheWorkspaceToTheConfiguredRepository() throws Exception {
    Path repos = Files.createTempDirectory("git");
    git(repos, "git", "init", "-q", "--bare", "assets.git");
    post("setGitConfiguration", Map.of("GIT_HOST_ip", repos.toString(), "GIT_HOST_repo_name", "assets.git"));
    String clone = post("gitClone", Map.of("masterRepo", "x", "repoProject", "default/default", "userName", "gituser", "productType", "NS", "isCleanup", "true"));
    assertTrue(clone.contains("\"success\""), clone);
    assertEquals("true", target("gitRepositoryService/isCavDir").request().header("cctx", "{\"userName\":\"gituser\"}").get(String.class));

    Path ws = WORK.resolve("workspace/gituser/system");
    Files.writeString(ws.resolve("a.txt"), "hello");
    String commit = post("gitCommit", Map.of("comment", "first", "repo", "r", "files", "a.txt", "aclUser", "gituser", "activeProfile", "system", "passType", "0"));
    assertTrue(commit.contains("\"success\""), commit);
    assertEquals("first", git(repos.resolve("assets.git"), "git", "log", "-1", "--format=%s").trim());
    assertTrue(post("fetchBranch", Map.of("userName", "gituser", "activeProfile", "system")).contains("\"currentBranch\""));
  }
}
