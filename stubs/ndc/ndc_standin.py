#!/usr/bin/env python3
# Stand-in for the ND collector/controller (NDC) that CavMon agents (002_monitor) push to in push mode: a host
# program that commands other machines, not in this tree. It plays the controller's side on 127.0.0.1:PORT
# (the agent's sys/cmon.env names it: CONTROLLER=127.0.0.1:PORT) and prints every line an agent sends.
# Usage: ndc_standin.py [PORT (7892)] [UPGRADE_TOOL (nsu_cmon_auto_upgrade served for auto-upgrade)]
# Each command read on stdin becomes the reply to the agent's next cmon_get_config_msg_req (else type 0):
#   start TR [INTERVAL_MS]   type 1 start test run TR (partition 0): the agent opens its data connection
#   monitor TR LINE          type 2 run the monitor given by a listen-mode line (with MON_ID=...) for TR
#   endmon TR MON_ID         type 2 end_monitor          partition TR P   type 3 partition switch
#   end TR                   type 5 end test run         running TR,TR    type 7 test runs still running
#   version V#B              type 8: if newer than the agent's etc/version, the agent asks for the build; the
#                            stand-in sends a .tar.gz holding etc/version "VERSION V / BUILD B", then UPGRADE_TOOL
#   run COMMAND              type 6: the agent opens a command session back here; COMMAND is run, output printed
#   jmx INSTANCE JMX_PORT [AGENT (127.0.0.1:7891)]   (kept, not sent) the JVM of INSTANCE has remote JMX on JMX_PORT of
#                            the host of the CavMon agent AGENT
# ProductUI's getMbeansFromNDC connects here and sends "get_mbean_dump:tier=T;server=S;instance=I;": the stand-in asks
# the instance's agent for the JVM's MBeans (LoadMBean:-h 127.0.0.1 -p JMX_PORT on its command session), writes the
# JSON to /home/dorrerio/netdiagnostics/logs/mbean_dump_T_S_I_<ms>.json and answers that path (IS_ACK: no dump).
# Output lines: "ctrl< ...", "data< ...", "lps< ..." (file monitors), "cmd< ...", "upgrade< ...", and "ndc> ..."
# (what the stand-in sends).
import hashlib, io, os, queue, socket, socketserver, sys, tarfile, threading, time, urllib.parse

port = int(sys.argv[1]) if len(sys.argv) > 1 else 7892
tool = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)),
                                                          "../../002_monitor/cmon_home/bin/nsu_cmon_auto_upgrade")
replies, commands, lock = queue.Queue(), {}, threading.Lock()
state = {"req": 0, "version": None}
jmx, DUMP_DIR = {}, "/home/dorrerio/netdiagnostics/logs"


def out(line):
    with lock:
        print(line, flush=True)


def conf(**kv):
    return "cmon_get_config_msg_resp:" + "".join("%s=%s;" % i for i in kv.items())


def parse(cmd):
    word, _, rest = cmd.strip().partition(" ")
    args = rest.split(" ", 1) + [""]
    if word == "start":
        return conf(type=1, TR=args[0], StartPartition=0, interval=args[1].strip() or 10000, result="OK")
    if word == "monitor":
        return conf(type=2, TR=args[0], StartPartition=0, msg=urllib.parse.quote(args[1], safe=""), interval=10000)
    if word == "endmon":
        return conf(type=2, TR=args[0], StartPartition=0, msg="end_monitor", monitorid=args[1].strip())
    if word == "partition":
        return conf(type=3, TR=args[0], StartPartition=0, Partition=args[1].strip(), result="OK")
    if word == "end":
        return conf(type=5, TR=args[0], StartPartition=0, result="OK")
    if word == "running":
        return conf(type=7, TR=args[0])
    if word == "version":
        state["version"] = args[0]
        return conf(type=8, cmon_version=args[0], cmon_nf_version=args[0])
    if word == "run":
        state["req"] += 1
        commands[str(state["req"])] = rest
        return conf(type=6, req_id=state["req"], msg="START_SESSION")
    out("ndc: unknown command " + cmd.strip())


def mbean_dump(req):
    kv = dict(p.split("=", 1) for p in req.split(":", 1)[1].split(";") if "=" in p)
    if kv.get("instance") not in jmx:
        out("ndc: no jmx port for instance %s" % kv.get("instance"))
        return "IS_ACK"
    port, agent = jmx[kv["instance"]]
    host, _, aport = agent.partition(":")
    with socket.create_connection((host, int(aport)), timeout=60) as s:
        f = s.makefile("rw", encoding="utf-8", newline="\n")
        f.write("START_SESSION\nLoadMBean:-h 127.0.0.1 -p %s\n" % port)
        f.flush()
        lines = [f.readline()]
        while lines[-1] and not lines[-1].startswith("CMD_EXIT_STATUS:"):
            lines.append(f.readline())
        f.write("CLOSE_SESSION\n")
    if lines[0].strip() != "SESSION_STARTED" or lines[-1].strip() != "CMD_EXIT_STATUS:0":
        out("ndc: agent %s: %s" % (agent, " ".join(l.strip() for l in lines)))
        return "IS_ACK"
    os.makedirs(DUMP_DIR, exist_ok=True)
    path = os.path.join(DUMP_DIR, "mbean_dump_%s_%s_%s_%d.json" % (kv.get("tier"), kv.get("server"), kv["instance"],
                                                                    time.time() * 1000))
    with open(path, "w") as f:
        f.write("".join(lines[1:-1]))
    return path


def build():
    version, _, number = state["version"].partition("#")
    data = ("VERSION %s\nBUILD %s\n" % (version, number or "1")).encode()
    buf = io.BytesIO()
    with tarfile.open(fileobj=buf, mode="w:gz") as tar:
        info = tarfile.TarInfo("etc/version")
        info.size, info.mtime = len(data), time.time()
        tar.addfile(info, io.BytesIO(data))
    return "cmon_%s_%s.tar.gz" % (version, number or "1"), buf.getvalue()


class Agent(socketserver.StreamRequestHandler):
    def send(self, line):
        out("ndc> " + line)
        self.wfile.write((line + "\n").encode())

    def lines(self, tag):
        try:
            for raw in self.rfile:
                line = raw.decode(errors="replace").rstrip("\r\n")
                out(tag + "< " + line)
                yield line
        except OSError:  # the agent reset the connection
            pass

    def handle(self):
        first = self.rfile.readline().decode(errors="replace").rstrip("\r\n")
        if first.startswith("cmon_ctrl_msg_req"):
            out("ctrl< " + first)
            self.send("cmon_ctrl_msg_resp:result=OK;status=connected;state=1;retryPolicy=3%5;Version=NA;")
            for line in self.lines("ctrl"):
                if line.startswith("cmon_ctrl_msg_req"):
                    self.send("cmon_ctrl_msg_resp:result=OK;status=connected;state=1;")
                elif line.startswith("cmon_get_config_msg_req"):
                    reply = None
                    while reply is None and not replies.empty():
                        reply = parse(replies.get())
                    self.send(reply or conf(type=0, result="OK"))
        elif first.startswith("cmon_data_msg_req"):
            out("data< " + first)
            self.send("cmon_data_msg_rep:result=OK;")
            for _ in self.lines("data"):
                pass
        elif first.startswith("cmon_post_lps_rep"):  # a file monitor's own connection: the file's lines follow
            out("lps< " + first)
            for _ in self.lines("lps"):
                pass
        elif first.startswith("cmon_post_data_req:type=6;"):
            out("cmd< " + first)
            req = urllib.parse.parse_qs(first.split(":", 1)[1].replace(";", "&")).get("id", [""])[0]
            self.send(urllib.parse.quote(commands.pop(req, "true"), safe=" /-_.=$"))
            for line in self.lines("cmd"):
                if line.startswith("CMD_EXIT_STATUS:"):
                    self.send("CLOSE_SESSION")
                    break
        elif first.startswith("cmon_build_upgrade_req"):
            out("upgrade< " + first)
            name, data = build()
            self.offer(name, data)
            for line in self.lines("upgrade"):
                if line.startswith("cmon_upgrade_tool_req"):
                    with open(tool, "rb") as f:
                        self.offer("nsu_cmon_auto_upgrade", f.read())
        elif first.startswith("get_mbean_dump:"):
            out("ui< " + first)
            try:
                self.send(mbean_dump(first))
            except OSError as e:
                out("ndc: no MBeans from the agent - %s" % e)
                self.send("IS_ACK")
        else:
            out("ndc: unknown connection " + first)

    def offer(self, name, data):
        # Ftpfile reply; the bytes follow once the agent asks for them (cmon_build_download_req:status=start)
        self.send("Ftpfile:file=%s;filesize=%d;filelmd=%d;checksum=%s" % (name, len(data), int(time.time()),
                                                                          hashlib.md5(data).hexdigest()))
        line = next(self.lines("upgrade"), "")
        if "status=start" in line:
            self.wfile.write(data)
            self.wfile.flush()
            out("ndc> %d bytes of %s" % (len(data), name))


socketserver.ThreadingTCPServer.allow_reuse_address = True
socketserver.ThreadingTCPServer.daemon_threads = True
server = socketserver.ThreadingTCPServer(("127.0.0.1", port), Agent)
threading.Thread(target=server.serve_forever, daemon=True).start()
out("ndc: listening on 127.0.0.1:%d" % port)
for cmd in sys.stdin:
    if cmd.startswith("jmx "):
        words = cmd.split() + ["127.0.0.1:7891"]
        jmx[words[1]] = (words[2], words[3])
    elif cmd.strip():
        replies.put(cmd)
while True:  # stdin closed: keep serving the agent
    time.sleep(3600)
