#!/usr/bin/env python3
"""Stand-in for the app's API server, on loopback, its state in memory (README).
python3 stubs/api_server.py [PORT] [SEED]: 8765 and stubs/seed.json by default."""
import json, os, re, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), 'seed.json')) as f:
    state = json.load(f)
users = {u['refid']: u for u in state['users']}


def friend(u):
    return {'refid': u['refid'], 'name': u['name'], 'last_geo': u.get('last_geo')}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=None):
        data = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode() if body else b''
        self.send_response(code)
        self.send_header('Content-Type', 'text/plain; charset=utf-8' if isinstance(body, str) else 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.strip('/')
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length') or 0)) or 'null')
        if path in ('version', 'meta'):
            return self.reply(200, state[path])
        if path == 'domain':
            return self.reply(200, {'domain': 'http://%s/' % self.headers['Host']})
        if path in ('log/start', 'user/action'):
            self.log_message('%s %s', path, json.dumps(body, ensure_ascii=False))
            return self.reply(200)
        if path == 'login':
            user = next((u for u in users.values() if u['device_id'] == body['device_id']), None)
            if user is None:
                refid = 'u%d' % (len(users) + 1)
                user = users[refid] = {'refid': refid, 'name': '用户' + refid, 'device_id': body['device_id'],
                                       'vip_level': 0, 'vip_expired_at': 0, 'care': [], 'notices': []}
            user.setdefault('token', uuid.uuid4().hex)
            return self.reply(200, user)
        token = self.headers.get('token')
        user = next((u for u in users.values() if token and u.get('token') == token), None)
        if user is None:
            return self.reply(401, '请先登录')
        if path == 'user/config':
            return self.reply(200, user)
        if path == 'care':
            return self.reply(200, [friend(user)] + [friend(users[r]) for r in user['care']])
        if path.startswith('friend/'):
            other = users.get(path[7:])
            return self.reply(200, friend(other)) if other else self.reply(404, '没有这个用户')
        if path == 'notify':
            status = self.headers['status']
            return self.reply(200, {'count': sum(str(n['status']) == status for n in user['notices'])})
        if path == 'share/confirm':
            # The token names the sharer, who joins the confirming user's care list.
            match = re.search(r'weixing-wechat-(\w+)', body['token'])
            sharer = users.get(match.group(1)) if match else None
            if sharer is None or sharer is user:
                return self.reply(404, '口令无效')
            if sharer['refid'] not in user['care']:
                user['care'].append(sharer['refid'])
            return self.reply(200)
        if path == 'geo':
            user['last_geo'] = body['geo']
            return self.reply(200)
        self.reply(404, '没有这个接口')

    do_POST = do_GET


ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
