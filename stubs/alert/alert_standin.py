#!/usr/bin/env python3
# Stand-in for the dashboard server's alert REST API (an outside server, not in this tree) that the CavMon agent's
# CavMonAlertUtility calls as named by alertRestApiURL in $CAV_MON_HOME/sys/alert_config.json:
#   GET /DashboardServer/web/AlertDataService/generateCustomAlert?testRun=&message=&severity=<0-3>[&policyName=][&ruleName=]
# Usage: alert_standin.py [PORT (7895)] - listens on 127.0.0.1:PORT, prints each alert as one line
# "alert testRun=... severity=... message=... policyName=... ruleName=..." and answers 200 with a gzip JSON body.
import gzip, http.server, json, sys, urllib.parse

SEVERITY = {"0": "normal", "1": "critical", "2": "major", "3": "minor"}


class Alerts(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query).items()}
        if url.path != "/DashboardServer/web/AlertDataService/generateCustomAlert":
            return self.reply(404, {"status": "error", "message": "no such service " + url.path})
        missing = [k for k in ("testRun", "message", "severity") if k not in query]
        if missing or query["severity"] not in SEVERITY:
            return self.reply(400, {"status": "error", "message": "missing or invalid " + ",".join(missing or ["severity"])})
        print("alert testRun=%s severity=%s message=%s policyName=%s ruleName=%s" % (query["testRun"], SEVERITY[query["severity"]],
              query["message"], query.get("policyName", ""), query.get("ruleName", "")), flush=True)
        self.reply(200, {"status": "OK", "message": "Alert generated", "severity": SEVERITY[query["severity"]]})

    def reply(self, code, body):
        data = gzip.compress(json.dumps(body).encode())
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Encoding", "gzip")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


port = int(sys.argv[1]) if len(sys.argv) > 1 else 7895
print("alert stand-in listening on 127.0.0.1:%d" % port, flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", port), Alerts).serve_forever()
