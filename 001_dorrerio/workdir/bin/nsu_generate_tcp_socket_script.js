// Stand-in for the NetStorm tool nsu_generate_tcp_socket_script.js (host program, not rebuilt; the
// NetOcean code runs it as "node $NS_WDIR/bin/nsu_generate_tcp_socket_script.js recording_<name>.conf <captured dir>").
// Makes a script of the recording <captured dir>/<name>: <captured dir>/../<name>/flow.c with one
// socket send and receive per recorded request/response. Prints "Script generated at -<script dir>".
const fs = require('fs'), path = require('path');
const [conf, captured] = process.argv.slice(2);
const name = conf.replace(/^recording_/, '').replace(/\.conf$/, '');
const rec = path.join(captured, name, 'request');
if (!fs.existsSync(rec)) { console.log('Error: no recording ' + name + ' in ' + captured); process.exit(1); }
const reqs = fs.readdirSync(rec).filter(f => !f.endsWith('_decoded')).sort((a, b) => a.split('_')[1] - b.split('_')[1]);
const esc = s => JSON.stringify(s);
let body = reqs.map(f => {
  const n = f.split('_')[1], res = path.join(captured, name, 'response', 'response_' + n);
  return `    ns_socket_send("${name}_${n}", ${esc(fs.readFileSync(path.join(rec, f), 'utf8'))});\n` +
         `    ns_socket_recv("${name}_${n}", ${esc(fs.existsSync(res) ? fs.readFileSync(res, 'utf8') : '')});\n`;
}).join('');
const dir = path.join(path.dirname(captured), name);
fs.mkdirSync(dir, { recursive: true });
fs.writeFileSync(path.join(dir, 'flow.c'), `void flow()\n{\n${body}}\n`);
console.log('Script generated at -' + dir);
