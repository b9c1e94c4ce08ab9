#!/usr/bin/env python3
# Stand-in for the NetForest (NF) log-analytics server that the monitor configuration asks (an outside server, not in
# this tree). Plain HTTP on 127.0.0.1:PORT, serving the documents of DATA_FILE (JSON):
#   {"indexPatterns":[{"id":"nf-*","env":"prod"}], "savedQueries":{"prod":[{...}]},
#    "docs":[{"env":"prod","tier":"T1","server":"S1","metricName":"errors","value":3,"time":<epoch ms>}]}
# GET  /getIndexPatternList     -> {"id":[ids],"env":[envs]}
# GET  /getSavedQuery/<env>     -> the saved queries of env (a JSON array)
# GET|POST /unified_vis_data    body {"env","query":"tier:<t> AND ...","gte","lt",...}: the docs of env and tier (any
#                               tier for "*"/"null") in [gte, lt) grouped per tier>server ->
#                               [{"metaData":["T1>S1"],"visualizationData":[{"metricName","value"}]}]
# Usage: nf_standin.py PORT DATA_FILE
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def reply(self, obj, code=200):
        body = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        data = json.load(open(sys.argv[2]))
        if self.path == "/getIndexPatternList":
            pats = data.get("indexPatterns", [])
            return self.reply({"id": [p["id"] for p in pats], "env": [p["env"] for p in pats]})
        if self.path.startswith("/getSavedQuery/"):
            return self.reply(data.get("savedQueries", {}).get(self.path.split("/")[2], []))
        if self.path.startswith("/unified_vis_data"):
            return self.do_POST()
        self.reply({"error": "not found"}, 404)

    def do_POST(self):
        if not self.path.startswith("/unified_vis_data"):
            return self.reply({"error": "not found"}, 404)
        n = int(self.headers.get("Content-Length") or 0)
        q = json.loads(self.rfile.read(n) or b"{}")
        tier = q.get("query", "").split(" AND ")[0].replace("tier:", "").strip()
        groups = {}
        for d in json.load(open(sys.argv[2])).get("docs", []):
            if d.get("env") == q.get("env") and tier in ("*", "null", "", d["tier"]) \
                    and q.get("gte", 0) <= d.get("time", 0) < q.get("lt", float("inf")):
                groups.setdefault(d["tier"] + ">" + d["server"], []).append({"metricName": d["metricName"], "value": d["value"]})
        self.reply([{"metaData": [k], "visualizationData": v} for k, v in groups.items()])


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
