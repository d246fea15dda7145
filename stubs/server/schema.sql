-- Schema of the stand-in backend (see server.py). Dates are 'YYYY-MM-DD HH:MM:SS' local time.

CREATE TABLE organisations (
    id         INTEGER PRIMARY KEY,
    name       TEXT NOT NULL,
    sub_start  TEXT NOT NULL,          -- subscription period, 'YYYY-MM-DD'
    sub_end    TEXT NOT NULL
);

-- keywordN_title: the labels of the four free keyword fields of a survey; NULL = not used.
CREATE TABLE branches (
    id              INTEGER PRIMARY KEY,
    orgid           INTEGER NOT NULL REFERENCES organisations(id),
    name            TEXT NOT NULL,
    keyword1_title  TEXT,
    keyword2_title  TEXT,
    keyword3_title  TEXT,
    keyword4_title  TEXT
);

CREATE TABLE industries (
    id        INTEGER PRIMARY KEY,
    branchid  INTEGER NOT NULL REFERENCES branches(id),
    name      TEXT NOT NULL
);

CREATE TABLE states (
    id          INTEGER PRIMARY KEY,
    country_id  INTEGER NOT NULL,
    name        TEXT NOT NULL
);

CREATE TABLE cities (
    id        INTEGER PRIMARY KEY,
    state_id  INTEGER NOT NULL REFERENCES states(id),
    name      TEXT NOT NULL
);

-- Staff who use the app. branchid / indid 0 = all branches / industries of the organisation.
-- stateid / cityid 0 = not set.
CREATE TABLE users (
    id            INTEGER PRIMARY KEY,
    loginname     TEXT NOT NULL UNIQUE,
    password      TEXT NOT NULL,        -- SHA-256 hex of the password
    name          TEXT NOT NULL,
    usertype      TEXT NOT NULL CHECK (usertype IN ('owner', 'manager', 'line_manager')),
    orgid         INTEGER NOT NULL REFERENCES organisations(id),
    branchid      INTEGER NOT NULL DEFAULT 0,
    indid         INTEGER NOT NULL DEFAULT 0,
    phone         TEXT NOT NULL DEFAULT '',
    email         TEXT NOT NULL DEFAULT '',
    address       TEXT NOT NULL DEFAULT '',
    pincode       TEXT NOT NULL DEFAULT '',
    stateid       INTEGER NOT NULL DEFAULT 0,
    cityid        INTEGER NOT NULL DEFAULT 0,
    aboutme       TEXT NOT NULL DEFAULT '',
    profileimage  TEXT NOT NULL DEFAULT ''
);

-- Survey pages: 'Content' pages are rated, the 'Question' page asks for text.
CREATE TABLE pages (
    id     INTEGER PRIMARY KEY,
    orgid  INTEGER NOT NULL REFERENCES organisations(id),
    name   TEXT NOT NULL,
    type   TEXT NOT NULL CHECK (type IN ('Content', 'Question')),
    sort   INTEGER NOT NULL
);

CREATE TABLE page_contents (
    id      INTEGER PRIMARY KEY,
    pageid  INTEGER NOT NULL REFERENCES pages(id),
    name    TEXT NOT NULL,
    type    TEXT NOT NULL CHECK (type IN ('rating', 'text', 'multiline')),
    sort    INTEGER NOT NULL
);

-- The people who give feedback.
CREATE TABLE customers (
    id         INTEGER PRIMARY KEY,
    name       TEXT NOT NULL,
    profile    TEXT NOT NULL DEFAULT '',
    phone      TEXT NOT NULL DEFAULT '',
    email      TEXT NOT NULL DEFAULT '',
    loginname  TEXT NOT NULL DEFAULT '',
    address    TEXT NOT NULL DEFAULT '',
    city       TEXT NOT NULL DEFAULT '',
    state      TEXT NOT NULL DEFAULT ''
);

-- One survey submission. keywordN: values for the branch's keywordN_title; NULL = absent.
CREATE TABLE feedback (
    id            INTEGER PRIMARY KEY,
    orgid         INTEGER NOT NULL REFERENCES organisations(id),
    branchid      INTEGER NOT NULL REFERENCES branches(id),
    indid         INTEGER NOT NULL REFERENCES industries(id),
    customerid    INTEGER NOT NULL REFERENCES customers(id),
    created_date  TEXT NOT NULL,
    tokenid       TEXT NOT NULL UNIQUE,
    keyword1      TEXT,
    keyword2      TEXT,
    keyword3      TEXT,
    keyword4      TEXT,
    aboutus       TEXT NOT NULL DEFAULT ''
);

-- Every answer of a submission: an integer 1..5 for 'rating' contents, text otherwise.
CREATE TABLE feedback_values (
    id          INTEGER PRIMARY KEY,
    feedbackid  INTEGER NOT NULL REFERENCES feedback(id),
    pcid        INTEGER NOT NULL REFERENCES page_contents(id),
    value       TEXT NOT NULL
);

-- A complaint raised from a submission (tokenid) about one page content; its organisation,
-- branch, industry and customer are the submission's.
CREATE TABLE tickets (
    id                INTEGER PRIMARY KEY,
    ticketuid         TEXT NOT NULL UNIQUE,
    tokenid           TEXT NOT NULL REFERENCES feedback(tokenid),
    pageid            INTEGER NOT NULL REFERENCES pages(id),
    pagecid           INTEGER NOT NULL REFERENCES page_contents(id),
    message           TEXT NOT NULL,
    status            TEXT NOT NULL CHECK (status IN ('new', 'resolve', 'dissolve')),
    created_date      TEXT NOT NULL,
    level             TEXT NOT NULL DEFAULT '1',
    contentselection  TEXT NOT NULL DEFAULT '',
    assignto          TEXT NOT NULL DEFAULT '0',
    assignto_type     TEXT NOT NULL DEFAULT '',
    forward           TEXT NOT NULL DEFAULT '0',
    parentid          TEXT NOT NULL DEFAULT '0',
    active            TEXT NOT NULL DEFAULT '1',
    customer_contact  TEXT NOT NULL DEFAULT 'NO'
);

-- A staff member's remark on a ticket.
CREATE TABLE ticket_responses (
    id                INTEGER PRIMARY KEY,
    ticketid          INTEGER NOT NULL REFERENCES tickets(id),
    userid            INTEGER NOT NULL REFERENCES users(id),
    remark            TEXT NOT NULL,
    status            TEXT NOT NULL,
    customer_contact  TEXT NOT NULL,
    created_date      TEXT NOT NULL
);

-- The integer ratings (Content pages only) of each submission.
CREATE VIEW ratings AS
SELECT fv.feedbackid, pc.pageid, fv.pcid, CAST(fv.value AS INTEGER) AS rating
FROM feedback_values fv
JOIN page_contents pc ON pc.id = fv.pcid
JOIN pages p ON p.id = pc.pageid
WHERE p.type = 'Content' AND pc.type = 'rating';

-- Submissions with their day, average rating and number of low ratings (2 or less).
-- A submission is LOW-RATED when low_count > 0.
CREATE VIEW feedback_stats AS
SELECT f.*,
       date(f.created_date) AS day,
       (SELECT AVG(r.rating) FROM ratings r WHERE r.feedbackid = f.id) AS avg_score,
       (SELECT COUNT(*) FROM ratings r WHERE r.feedbackid = f.id AND r.rating <= 2) AS low_count
FROM feedback f;
