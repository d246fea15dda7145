-- Seed data of the stand-in backend (see server.py). All dates are relative to the moment the
-- server starts, in local time. "Today" rows use max(now - N minutes, start of today + a few
-- seconds, in the same order): earlier than now and never on another day.

-- Organisation 1: subscription from 330 days ago to 35 days ahead (days are left, but
-- subscriptionDetails.php answers the period as used up anyway). Organisation 2 only feeds
-- the other organisations' average (scoreOthers).
INSERT INTO organisations (id, name, sub_start, sub_end) VALUES
 (1, 'Demo Organisation',  date('now','localtime','-330 days'), date('now','localtime','+35 days')),
 (2, 'Other Organisation', date('now','localtime','-100 days'), date('now','localtime','+265 days'));

-- South Branch and East Branch do not use keyword 4 (sent as the text "null").
INSERT INTO branches (id, orgid, name, keyword1_title, keyword2_title, keyword3_title, keyword4_title) VALUES
 (1, 1, 'North Branch', 'Table No', 'Server Name', 'Pax', 'Bill'),
 (2, 1, 'South Branch', 'Table No', 'Server Name', 'Pax', NULL),
 (3, 2, 'East Branch',  'Room No',  'Staff Name',  NULL,  NULL);

INSERT INTO industries (id, branchid, name) VALUES
 (1, 1, 'Restaurant'), (2, 1, 'Cafe'), (3, 2, 'Bakery'), (4, 2, 'Bar'), (5, 3, 'Hotel');

-- get_state.php lists the states of country 101 by id; the app sends state_id = position + 1.
INSERT INTO states (id, country_id, name) VALUES
 (1, 101, 'Andhra Pradesh'), (2, 101, 'Karnataka'), (3, 101, 'Kerala'), (4, 101, 'Tamil Nadu');

INSERT INTO cities (id, state_id, name) VALUES
 (1, 1, 'Visakhapatnam'), (2, 1, 'Vijayawada'), (3, 1, 'Tirupati'),
 (4, 2, 'Bengaluru'), (5, 2, 'Mysuru'), (6, 2, 'Mangaluru'),
 (7, 3, 'Kochi'), (8, 3, 'Thrissur'),
 (9, 4, 'Chennai'), (10, 4, 'Coimbatore'), (11, 4, 'Madurai');

-- Passwords (SHA-256 hex): owner1/ownerpass, manager1/managerpass, linemanager1/lmpass.
INSERT INTO users (id, loginname, password, name, usertype, orgid, branchid, indid, phone, email,
                   address, pincode, stateid, cityid, aboutme, profileimage) VALUES
 (1, 'owner1', 'daae24acc85aa0dc7143307a6699eb47dbba3a053a266c86863a3e058e001a57',
  'Olivia Owner', 'owner', 1, 0, 0, '9800000001', 'olivia.owner@demo.example',
  '12 Lake Road', '570001', 2, 5, 'Runs the organisation since 2010.', 'owner1.png'),
 (2, 'manager1', '21596fb32a4cf219d6bbc55a27d38e1342edb5e637632a6aa8476a378c241a2f',
  'Mark Manager', 'manager', 1, 1, 0, '9800000002', 'mark.manager@demo.example',
  '', '', 0, 0, '', ''),
 (3, 'linemanager1', '9fa14c0011514fc0dbb6772045bd451f1420afdf992954e1011bf33f951e1f61',
  'Lena Linemanager', 'line_manager', 1, 1, 1, '9800000003', 'lena.lm@demo.example',
  '4 Hill Street', '682001', 3, 7, 'Floor lead at the restaurant.', 'linemanager1.png');

-- Survey pages: three or four rated Content pages and one Question page per organisation.
INSERT INTO pages (id, orgid, name, type, sort) VALUES
 (1, 1, 'Food', 'Content', 1), (2, 1, 'Service', 'Content', 2), (3, 1, 'Ambience', 'Content', 3),
 (4, 1, 'Value', 'Content', 4), (5, 1, 'About you', 'Question', 5),
 (6, 2, 'Rooms', 'Content', 1), (7, 2, 'Front Desk', 'Content', 2), (8, 2, 'Dining', 'Content', 3),
 (9, 2, 'About you', 'Question', 4);

INSERT INTO page_contents (id, pageid, name, type, sort) VALUES
 (1, 1, 'Taste', 'rating', 1), (2, 1, 'Temperature', 'rating', 2), (3, 1, 'Presentation', 'rating', 3),
 (4, 2, 'Speed', 'rating', 1), (5, 2, 'Courtesy', 'rating', 2),
 (6, 3, 'Cleanliness', 'rating', 1), (7, 3, 'Music', 'rating', 2), (8, 3, 'Lighting', 'rating', 3),
 (9, 4, 'Price', 'rating', 1), (10, 4, 'Portion Size', 'rating', 2),
 (11, 5, 'Age', 'text', 1), (12, 5, 'Comments', 'multiline', 2),
 (13, 6, 'Comfort', 'rating', 1), (14, 6, 'Cleanliness', 'rating', 2),
 (15, 7, 'Check-in', 'rating', 1), (16, 7, 'Helpfulness', 'rating', 2),
 (17, 8, 'Breakfast', 'rating', 1), (18, 8, 'Room Service', 'rating', 2),
 (19, 9, 'Age', 'text', 1), (20, 9, 'Comments', 'multiline', 2);

-- Customer 10 gave no phone number ("Guest"; the app hides it). Customer 10 has no address.
INSERT INTO customers (id, name, profile, phone, email, loginname, address, city, state) VALUES
 (1, 'Anita Rao', 'cust1.png', '9700000001', 'anita.rao@mail.example', 'anita.rao', '3 Park Lane', 'Mysuru', 'Karnataka'),
 (2, 'Ben Carter', 'cust2.png', '9700000002', 'ben.carter@mail.example', 'ben.carter', '18 Mill Road', 'Bengaluru', 'Karnataka'),
 (3, 'Chitra Nair', 'cust3.png', '9700000003', 'chitra.nair@mail.example', 'chitra.nair', '7 Canal View', 'Kochi', 'Kerala'),
 (4, 'David Mendes', 'cust4.png', '9700000004', 'david.mendes@mail.example', 'david.mendes', '22 Beach Road', 'Chennai', 'Tamil Nadu'),
 (5, 'Esha Pillai', 'cust5.png', '9700000005', 'esha.pillai@mail.example', 'esha.pillai', '9 Temple Street', 'Thrissur', 'Kerala'),
 (6, 'Farhan Ali', 'cust6.png', '9700000006', 'farhan.ali@mail.example', 'farhan.ali', '5 Market Square', 'Vijayawada', 'Andhra Pradesh'),
 (7, 'Grace Thomas', 'cust7.png', '9700000007', 'grace.thomas@mail.example', 'grace.thomas', '40 Church Road', 'Mangaluru', 'Karnataka'),
 (8, 'Hari Menon', 'cust8.png', '9700000008', 'hari.menon@mail.example', 'hari.menon', '2 River Bank', 'Coimbatore', 'Tamil Nadu'),
 (9, 'Irene Dsouza', 'cust9.png', '9700000009', 'irene.dsouza@mail.example', 'irene.dsouza', '11 Station Road', 'Madurai', 'Tamil Nadu'),
 (10, 'Guest Visitor', '', 'Guest', 'guest@mail.example', 'guest', '', '', ''),
 (11, 'Kiran Das', 'cust11.png', '9700000011', 'kiran.das@mail.example', 'kiran.das', '6 Hill Top', 'Tirupati', 'Andhra Pradesh'),
 (12, 'Lata Iyer', 'cust12.png', '9700000012', 'lata.iyer@mail.example', 'lata.iyer', '14 Garden Road', 'Chennai', 'Tamil Nadu'),
 (13, 'Mohan Reddy', 'cust13.png', '9700000013', 'mohan.reddy@mail.example', 'mohan.reddy', '8 Fort Road', 'Visakhapatnam', 'Andhra Pradesh');

-- Survey submissions: FB0001-FB0005 today (both branches, four industries), FB0006-FB0019 in the
-- last 25 days, FB0020-FB0022 older than 30 days; FB0023-FB0027 are organisation 2's.
-- Each rates every content of three Content pages and answers the Question page.
INSERT INTO feedback (id, orgid, branchid, indid, customerid, created_date, tokenid, keyword1, keyword2, keyword3, keyword4, aboutus) VALUES
 (1, 1, 1, 1, 1, max(datetime('now','localtime','-10 minutes'), datetime('now','localtime','start of day','+50 seconds')), 'FB0001', 'T4', 'Ravi', '2', '1450', 'Friends'),
 (2, 1, 1, 2, 2, max(datetime('now','localtime','-40 minutes'), datetime('now','localtime','start of day','+40 seconds')), 'FB0002', 'C2', 'Meera', '1', '320', 'Social media'),
 (3, 1, 2, 3, 3, max(datetime('now','localtime','-70 minutes'), datetime('now','localtime','start of day','+30 seconds')), 'FB0003', 'B7', NULL, '3', NULL, 'Walked past'),
 (4, 1, 2, 4, 4, max(datetime('now','localtime','-120 minutes'), datetime('now','localtime','start of day','+20 seconds')), 'FB0004', 'R1', 'Joel', '4', NULL, 'Regular'),
 (5, 1, 1, 1, 5, max(datetime('now','localtime','-180 minutes'), datetime('now','localtime','start of day','+10 seconds')), 'FB0005', 'T9', 'Ravi', '2', '980', 'Friends'),
 (6, 1, 1, 1, 1, datetime('now','localtime','start of day','-1 days','+19 hours','+30 minutes'), 'FB0006', 'T2', 'Sunil', '3', NULL, 'Regular'),
 (7, 1, 1, 2, 2, datetime('now','localtime','start of day','-2 days','+13 hours'), 'FB0007', 'C5', 'Meera', '2', '410', 'Social media'),
 (8, 1, 2, 3, 4, datetime('now','localtime','start of day','-3 days','+20 hours','+15 minutes'), 'FB0008', 'B2', 'Asha', '2', NULL, 'Regular'),
 (9, 1, 2, 4, 6, datetime('now','localtime','start of day','-4 days','+12 hours','+45 minutes'), 'FB0009', 'R3', 'Joel', NULL, NULL, 'Friends'),
 (10, 1, 1, 1, 7, datetime('now','localtime','start of day','-5 days','+21 hours'), 'FB0010', 'T6', 'Sunil', '5', '3100', 'Walked past'),
 (11, 1, 1, 1, 8, datetime('now','localtime','start of day','-7 days','+14 hours','+20 minutes'), 'FB0011', 'T1', 'Ravi', '2', '1200', 'Social media'),
 (12, 1, 2, 3, 2, datetime('now','localtime','start of day','-9 days','+18 hours','+10 minutes'), 'FB0012', 'B4', 'Asha', '1', NULL, 'Regular'),
 (13, 1, 2, 4, 10, datetime('now','localtime','start of day','-11 days','+20 hours','+40 minutes'), 'FB0013', 'R2', 'Joel', '2', NULL, 'Walked past'),
 (14, 1, 1, 1, 4, datetime('now','localtime','start of day','-13 days','+13 hours','+30 minutes'), 'FB0014', 'T3', 'Ravi', '4', '2200', 'Regular'),
 (15, 1, 1, 2, 6, datetime('now','localtime','start of day','-15 days','+19 hours','+5 minutes'), 'FB0015', 'C1', 'Meera', '2', '380', 'Friends'),
 (16, 1, 2, 3, 7, datetime('now','localtime','start of day','-18 days','+12 hours','+15 minutes'), 'FB0016', 'B1', 'Asha', '3', NULL, 'Social media'),
 (17, 1, 2, 4, 8, datetime('now','localtime','start of day','-20 days','+21 hours','+30 minutes'), 'FB0017', 'R5', 'Joel', '2', NULL, 'Friends'),
 (18, 1, 1, 1, 9, datetime('now','localtime','start of day','-22 days','+20 hours'), 'FB0018', 'T7', 'Sunil', '6', '4800', 'Regular'),
 (19, 1, 1, 2, 1, datetime('now','localtime','start of day','-25 days','+13 hours','+45 minutes'), 'FB0019', 'C3', 'Meera', '1', '450', 'Regular'),
 (20, 1, 1, 1, 2, datetime('now','localtime','start of day','-42 days','+19 hours'), 'FB0020', 'T5', 'Ravi', '2', '1350', 'Social media'),
 (21, 1, 2, 3, 4, datetime('now','localtime','start of day','-45 days','+13 hours'), 'FB0021', 'B3', 'Asha', '2', NULL, 'Regular'),
 (22, 1, 1, 2, 9, datetime('now','localtime','start of day','-60 days','+20 hours','+30 minutes'), 'FB0022', 'C4', 'Meera', '3', '600', 'Regular'),
 (23, 2, 3, 5, 11, max(datetime('now','localtime','-50 minutes'), datetime('now','localtime','start of day','+35 seconds')), 'FB0023', '301', 'Nina', NULL, NULL, 'Social media'),
 (24, 2, 3, 5, 12, datetime('now','localtime','start of day','-3 days','+10 hours'), 'FB0024', '112', 'Omar', NULL, NULL, 'Friends'),
 (25, 2, 3, 5, 11, datetime('now','localtime','start of day','-10 days','+9 hours','+30 minutes'), 'FB0025', '204', 'Nina', NULL, NULL, 'Social media'),
 (26, 2, 3, 5, 12, datetime('now','localtime','start of day','-20 days','+11 hours'), 'FB0026', '118', 'Omar', NULL, NULL, 'Friends'),
 (27, 2, 3, 5, 13, datetime('now','localtime','start of day','-50 days','+8 hours','+15 minutes'), 'FB0027', '320', 'Nina', NULL, NULL, 'Walked past');

INSERT INTO feedback_values (feedbackid, pcid, value) VALUES
 (1,1,'2'), (1,2,'3'), (1,3,'3'), (1,4,'4'), (1,5,'4'), (1,6,'3'), (1,7,'4'), (1,8,'4'), (1,11,'34'), (1,12,'Soup was served cold.'),  -- FB0001 low-rated
 (2,1,'5'), (2,2,'4'), (2,3,'5'), (2,4,'4'), (2,5,'5'), (2,9,'4'), (2,10,'4'), (2,11,'28'), (2,12,'Lovely evening, thank you.'),  -- FB0002
 (3,4,'1'), (3,5,'2'), (3,6,'3'), (3,7,'3'), (3,8,'4'), (3,9,'2'), (3,10,'3'), (3,11,'45'), (3,12,'Waited forty minutes for a table.'),  -- FB0003 low-rated
 (4,1,'4'), (4,2,'4'), (4,3,'5'), (4,6,'5'), (4,7,'4'), (4,8,'4'), (4,9,'3'), (4,10,'4'), (4,11,'31'), (4,12,'Good music.'),  -- FB0004
 (5,1,'5'), (5,2,'5'), (5,3,'4'), (5,4,'5'), (5,5,'5'), (5,9,'4'), (5,10,'5'), (5,11,'22'), (5,12,'Will come again.'),  -- FB0005
 (6,1,'3'), (6,2,'3'), (6,3,'4'), (6,4,'2'), (6,5,'3'), (6,6,'4'), (6,7,'4'), (6,8,'3'), (6,11,'34'), (6,12,'Slow service tonight.'),  -- FB0006 low-rated
 (7,1,'4'), (7,2,'4'), (7,3,'4'), (7,4,'4'), (7,5,'4'), (7,6,'5'), (7,7,'4'), (7,8,'4'), (7,11,'28'), (7,12,'Nice coffee.'),  -- FB0007
 (8,4,'4'), (8,5,'5'), (8,6,'4'), (8,7,'4'), (8,8,'5'), (8,9,'4'), (8,10,'4'), (8,11,'31'), (8,12,'Fresh bread.'),  -- FB0008
 (9,1,'2'), (9,2,'1'), (9,3,'3'), (9,4,'3'), (9,5,'3'), (9,9,'2'), (9,10,'2'), (9,11,'39'), (9,12,'Snacks were stale and overpriced.'),  -- FB0009 low-rated
 (10,1,'5'), (10,2,'4'), (10,3,'4'), (10,6,'4'), (10,7,'5'), (10,8,'5'), (10,9,'4'), (10,10,'4'), (10,11,'52'), (10,12,'Great family dinner.'),  -- FB0010
 (11,1,'3'), (11,2,'4'), (11,3,'3'), (11,4,'1'), (11,5,'2'), (11,6,'3'), (11,7,'3'), (11,8,'3'), (11,11,'27'), (11,12,'Nobody took our order for half an hour.'),  -- FB0011 low-rated
 (12,1,'4'), (12,2,'5'), (12,3,'4'), (12,4,'5'), (12,5,'4'), (12,9,'5'), (12,10,'4'), (12,11,'28'), (12,12,'Best croissants.'),  -- FB0012
 (13,4,'3'), (13,5,'2'), (13,6,'4'), (13,7,'3'), (13,8,'3'), (13,9,'3'), (13,10,'3'), (13,11,'41'), (13,12,'The bartender was rude.'),  -- FB0013 low-rated
 (14,1,'2'), (14,2,'2'), (14,3,'3'), (14,6,'3'), (14,7,'4'), (14,8,'3'), (14,9,'3'), (14,10,'3'), (14,11,'31'), (14,12,'Curry was bland.'),  -- FB0014 low-rated
 (15,1,'4'), (15,2,'4'), (15,3,'5'), (15,4,'4'), (15,5,'4'), (15,9,'4'), (15,10,'5'), (15,11,'39'), (15,12,'Cosy place.'),  -- FB0015
 (16,1,'3'), (16,2,'3'), (16,3,'3'), (16,4,'2'), (16,5,'3'), (16,6,'3'), (16,7,'2'), (16,8,'3'), (16,11,'52'), (16,12,'Music too loud.'),  -- FB0016 low-rated
 (17,4,'5'), (17,5,'5'), (17,6,'4'), (17,7,'5'), (17,8,'4'), (17,9,'4'), (17,10,'5'), (17,11,'27'), (17,12,'Fun night out.'),  -- FB0017
 (18,1,'4'), (18,2,'5'), (18,3,'5'), (18,4,'4'), (18,5,'4'), (18,6,'4'), (18,7,'4'), (18,8,'5'), (18,11,'36'), (18,12,'Good for groups.'),  -- FB0018
 (19,1,'3'), (19,2,'2'), (19,3,'3'), (19,6,'3'), (19,7,'3'), (19,8,'4'), (19,9,'2'), (19,10,'3'), (19,11,'34'), (19,12,'Too expensive for the portion.'),  -- FB0019 low-rated
 (20,1,'2'), (20,2,'3'), (20,3,'3'), (20,4,'3'), (20,5,'3'), (20,9,'3'), (20,10,'3'), (20,11,'28'), (20,12,'Food was not fresh.'),  -- FB0020 low-rated
 (21,1,'4'), (21,2,'4'), (21,3,'4'), (21,4,'4'), (21,5,'4'), (21,6,'4'), (21,7,'4'), (21,8,'4'), (21,11,'31'), (21,12,'Fine.'),  -- FB0021
 (22,4,'5'), (22,5,'4'), (22,6,'4'), (22,7,'4'), (22,8,'4'), (22,9,'4'), (22,10,'4'), (22,11,'36'), (22,12,'Quiet and pleasant.'),  -- FB0022
 (23,13,'4'), (23,14,'4'), (23,15,'3'), (23,16,'4'), (23,17,'4'), (23,18,'3'), (23,19,'44'), (23,20,'Comfortable stay.'),  -- FB0023
 (24,13,'2'), (24,14,'3'), (24,15,'3'), (24,16,'3'), (24,17,'3'), (24,18,'2'), (24,19,'37'), (24,20,'Room smelled damp.'),  -- FB0024 low-rated
 (25,13,'5'), (25,14,'4'), (25,15,'4'), (25,16,'4'), (25,17,'4'), (25,18,'5'), (25,19,'44'), (25,20,'Great breakfast.'),  -- FB0025
 (26,13,'3'), (26,14,'4'), (26,15,'4'), (26,16,'4'), (26,17,'4'), (26,18,'4'), (26,19,'37'), (26,20,'Okay.'),  -- FB0026
 (27,13,'4'), (27,14,'4'), (27,15,'4'), (27,16,'4'), (27,17,'4'), (27,18,'4'), (27,19,'60'), (27,20,'Nice view.');  -- FB0027

-- Complaints. Organisation, branch, industry and customer follow the submission (tokenid).
-- A ticket is created 5 minutes after its submission (capped at now for today's).
WITH t(id, uid, tokenid, pageid, pagecid, message, status, level, assignto, assignto_type, forward, contact) AS (VALUES
 (1,  'TK1001', 'FB0001', 1, 1, 'The soup was served cold.',             'new',      '1', '3', 'line_manager', '0', 'NO'),
 (2,  'TK1002', 'FB0006', 2, 4, 'We waited a long time for the order.',  'new',      '1', '3', 'line_manager', '1', 'NO'),
 (3,  'TK1003', 'FB0003', 2, 4, 'Waited forty minutes for a table.',     'new',      '3', '1', 'owner',        '0', 'NO'),
 (4,  'TK1004', 'FB0011', 2, 4, 'Nobody took our order for half an hour.', 'resolve', '3', '1', 'owner',       '1', 'YES'),
 (5,  'TK1005', 'FB0009', 1, 2, 'The snacks were stale.',                'resolve',  '3', '1', 'owner',        '0', 'YES'),
 (6,  'TK1006', 'FB0013', 2, 5, 'The bartender was rude.',               'resolve',  '3', '1', 'owner',        '0', 'NO'),
 (7,  'TK1007', 'FB0014', 1, 1, 'The curry was bland.',                  'dissolve', '2', '2', 'manager',      '1', 'NO'),
 (8,  'TK1008', 'FB0016', 3, 7, 'The music was far too loud.',           'dissolve', '3', '1', 'owner',        '0', 'NO'),
 (9,  'TK1009', 'FB0019', 4, 9, 'Too expensive for the portion.',        'dissolve', '3', '1', 'owner',        '1', 'YES'),
 (10, 'TK1010', 'FB0020', 1, 1, 'The food was not fresh.',               'resolve',  '3', '1', 'owner',        '1', 'YES'),
 (11, 'TK2001', 'FB0024', 6, 13, 'The room smelled damp.',               'new',      '1', '0', '',             '0', 'NO')
)
INSERT INTO tickets (id, ticketuid, tokenid, pageid, pagecid, message, status, created_date, level,
                     contentselection, assignto, assignto_type, forward, parentid, active, customer_contact)
SELECT t.id, t.uid, t.tokenid, t.pageid, t.pagecid, t.message, t.status,
       min(datetime(f.created_date, '+5 minutes'), datetime('now','localtime')),
       t.level, t.pagecid, t.assignto, t.assignto_type, t.forward, '0', '1', t.contact
FROM t JOIN feedback f ON f.tokenid = t.tokenid;

-- Remarks of staff on tickets (users: 1 owner1, 2 manager1, 3 linemanager1), each after its
-- ticket. The line manager and manager escalate; the owner's remark closes the ticket.
WITH r(uid, userid, remark, status, contact, after) AS (VALUES
 ('TK1002', 3, 'Spoke to the kitchen, passing to the manager.',      'escalate', 'NO',  '+2 hours'),
 ('TK1004', 3, 'Apologised at the table, escalated.',                'escalate', 'NO',  '+2 hours'),
 ('TK1004', 2, 'Called the customer and offered a voucher.',         'escalate', 'YES', '+1 days'),
 ('TK1004', 1, 'Customer accepted the voucher, issue resolved.',     'resolve',  'YES', '+2 days'),
 ('TK1005', 1, 'Supplier changed, customer informed.',               'resolve',  'YES', '+1 days'),
 ('TK1006', 1, 'Staff member counselled; no contact details left.',  'resolve',  'NO',  '+1 days'),
 ('TK1007', 3, 'Recipe checked with the chef.',                      'escalate', 'YES', '+3 hours'),
 ('TK1007', 2, 'Taste is as per standard recipe, closing.',          'dissolve', 'NO',  '+1 days'),
 ('TK1008', 1, 'Volume is within the agreed limit.',                 'dissolve', 'NO',  '+1 days'),
 ('TK1009', 2, 'Prices reviewed, passing to the owner.',             'escalate', 'YES', '+1 days'),
 ('TK1009', 1, 'Prices stay; customer informed of the offers.',      'dissolve', 'YES', '+2 days'),
 ('TK1010', 3, 'Batch checked, escalated.',                          'escalate', 'NO',  '+1 hours'),
 ('TK1010', 2, 'Customer called, meal refunded.',                    'escalate', 'YES', '+1 days'),
 ('TK1010', 1, 'Storage procedure changed, resolved.',               'resolve',  'YES', '+2 days')
)
INSERT INTO ticket_responses (ticketid, userid, remark, status, customer_contact, created_date)
SELECT t.id, r.userid, r.remark, r.status, r.contact, datetime(t.created_date, r.after)
FROM r JOIN tickets t ON t.ticketuid = r.uid;
